// Stand-in for the lot web service (the SOAP service behind the generated Api client), which is
// not on this machine: keeps lots in memory and answers the operations the program calls.
package com.zalleto.api.stub;

import com.zalleto.api.production.AbstractFaultStructure;
import com.zalleto.api.production.AbstractRequestStructure;
import com.zalleto.api.production.AbstractResponseStructure;
import com.zalleto.api.production.Api;
import com.zalleto.api.production.CompleteLotRequestStructure;
import com.zalleto.api.production.CompleteLotResponseStructure;
import com.zalleto.api.production.CreateCompleteLotRequestStructure;
import com.zalleto.api.production.CreateCompleteLotResponseStructure;
import com.zalleto.api.production.CreateIncompleteLotRequestStructure;
import com.zalleto.api.production.CreateIncompleteLotResponseStructure;
import com.zalleto.api.production.DeleteIncompleteLotRequestStructure;
import com.zalleto.api.production.DeleteIncompleteLotResponseStructure;
import com.zalleto.api.production.FindCompleteLotsRequestStructure;
import com.zalleto.api.production.FindCompleteLotsResponseStructure;
import com.zalleto.api.production.FindIncompleteLotDatesRequestStructure;
import com.zalleto.api.production.FindIncompleteLotDatesResponseStructure;
import com.zalleto.api.production.FindIncompleteLotsRequestStructure;
import com.zalleto.api.production.FindIncompleteLotsResponseStructure;
import com.zalleto.api.production.FindLotsByDepartureLocationRequestStructure;
import com.zalleto.api.production.FindLotsByDepartureLocationResponseStructure;
import com.zalleto.api.production.FindLotsByDestinationLocationRequestStructure;
import com.zalleto.api.production.FindLotsByDestinationLocationResponseStructure;
import com.zalleto.api.production.GetAnimalsOnHoldingRequestStructure;
import com.zalleto.api.production.GetAnimalsOnHoldingResponseStructure;
import com.zalleto.api.production.GetCompleteLotByReferenceRequestStructure;
import com.zalleto.api.production.GetCompleteLotByReferenceResponseStructure;
import com.zalleto.api.production.GetCompleteLotRequestStructure;
import com.zalleto.api.production.GetCompleteLotResponseStructure;
import com.zalleto.api.production.GetCompleteLotsRequestStructure;
import com.zalleto.api.production.GetCompleteLotsResponseStructure;
import com.zalleto.api.production.GetIncompleteLotRequestStructure;
import com.zalleto.api.production.GetIncompleteLotResponseStructure;
import com.zalleto.api.production.GetIncompleteLotsRequestStructure;
import com.zalleto.api.production.GetIncompleteLotsResponseStructure;
import com.zalleto.api.production.GetLotsByDepartureLocationRequestStructure;
import com.zalleto.api.production.GetLotsByDepartureLocationResponseStructure;
import com.zalleto.api.production.GetLotsByDestinationLocationRequestStructure;
import com.zalleto.api.production.GetLotsByDestinationLocationResponseStructure;
import com.zalleto.api.production.GetSummaryByLotRequestStructure;
import com.zalleto.api.production.GetSummaryByLotResponseStructure;
import com.zalleto.api.production.GetSummaryByMovementRequestStructure;
import com.zalleto.api.production.GetSummaryByMovementResponseStructure;
import com.zalleto.api.production.LotAlreadyExistsFault;
import com.zalleto.api.production.LotAlreadyExistsFaultStructure;
import com.zalleto.api.production.LotNotFoundFault;
import com.zalleto.api.production.LotNotFoundFaultStructure;
import com.zalleto.api.production.LotStructure;
import com.zalleto.api.production.LotValidationErrorStructure;
import com.zalleto.api.production.LotValidationErrorsStructure;
import com.zalleto.api.production.LotValidationFault;
import com.zalleto.api.production.LotValidationFaultStructure;
import com.zalleto.api.production.MalformedRequestFault;
import com.zalleto.api.production.MalformedRequestFaultStructure;
import com.zalleto.api.production.MergeIncompleteLotsRequestStructure;
import com.zalleto.api.production.MergeIncompleteLotsResponseStructure;
import com.zalleto.api.production.SplitIncompleteLotAtRequestStructure;
import com.zalleto.api.production.SplitIncompleteLotAtResponseStructure;
import com.zalleto.api.production.UnsupportedSchemaVersionFault;
import com.zalleto.api.production.UnsupportedSchemaVersionFaultStructure;
import com.zalleto.api.production.UpdateCompleteLotByReferenceRequestStructure;
import com.zalleto.api.production.UpdateCompleteLotResponseStructure;
import com.zalleto.api.production.UpdateIncompleteLotByReferenceRequestStructure;
import com.zalleto.api.production.UpdateIncompleteLotRequestStructure;
import com.zalleto.api.production.UpdateIncompleteLotResponseStructure;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Lots are kept by reference. A lot is known to the client by its number and date; a second lot
 * with the same number and date is refused with LotAlreadyExistsFault. Updates copy the fields the
 * request carries onto the held lot.
 */
@WebService(serviceName = "api", portName = "apiSOAP", targetNamespace = "http://api.zalleto.com/api/",
        endpointInterface = "com.zalleto.api.production.Api")
public class ApiStub implements Api {

    private static final String SCHEMA_VERSION = "1.4";

    private final Map<String, LotStructure> incompleteLots = new LinkedHashMap<String, LotStructure>();
    private final Map<String, LotStructure> completeLots = new LinkedHashMap<String, LotStructure>();
    private int nextReference = 1;

    /**
     * The lots held, complete or incomplete, in the order they were created.
     */
    public synchronized List<LotStructure> getLots(boolean complete) {
        return new ArrayList<LotStructure>((complete ? completeLots : incompleteLots).values());
    }

    public synchronized CreateIncompleteLotResponseStructure createIncompleteLot(CreateIncompleteLotRequestStructure request)
            throws LotAlreadyExistsFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault {
        checkHeaders(request);
        CreateIncompleteLotResponseStructure response = new CreateIncompleteLotResponseStructure();
        response.setLot(create(request.getLot(), incompleteLots));
        stamp(response);
        return response;
    }

    public synchronized CreateCompleteLotResponseStructure createCompleteLot(CreateCompleteLotRequestStructure request)
            throws LotAlreadyExistsFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault {
        checkHeaders(request);
        CreateCompleteLotResponseStructure response = new CreateCompleteLotResponseStructure();
        response.setLot(create(request.getLot(), completeLots));
        stamp(response);
        return response;
    }

    public synchronized UpdateIncompleteLotResponseStructure updateIncompleteLotByReference(UpdateIncompleteLotByReferenceRequestStructure request)
            throws LotAlreadyExistsFault, LotNotFoundFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault {
        checkHeaders(request);
        LotStructure held = incompleteLots.get(request.getLotReference());
        if (held == null) {
            throw new LotNotFoundFault("Lot not found", fault(new LotNotFoundFaultStructure(), "No lot " + request.getLotReference()));
        }
        update(held, request.getLot());
        return stamp(new UpdateIncompleteLotResponseStructure());
    }

    public synchronized UpdateIncompleteLotResponseStructure updateIncompleteLot(UpdateIncompleteLotRequestStructure request)
            throws LotAlreadyExistsFault, LotNotFoundFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault {
        checkHeaders(request);
        update(find(request.getLotNumber(), request.getLotDate()), request.getLot());
        return stamp(new UpdateIncompleteLotResponseStructure());
    }

    public synchronized GetIncompleteLotResponseStructure getIncompleteLot(GetIncompleteLotRequestStructure request)
            throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault {
        checkHeaders(request);
        GetIncompleteLotResponseStructure response = new GetIncompleteLotResponseStructure();
        response.setLot(find(request.getLotNumber(), request.getLotDate()));
        stamp(response);
        return response;
    }

    private LotStructure create(LotStructure lot, Map<String, LotStructure> into) throws LotAlreadyExistsFault, LotValidationFault {
        LotValidationErrorsStructure errors = new LotValidationErrorsStructure();
        if (lot.getLotNumber() == null || lot.getLotNumber().isEmpty()) {
            errors.getError().add(error("lotNumber", "is required"));
        }
        if (lot.getLotDate() == null) {
            errors.getError().add(error("lotDate", "is required"));
        }
        if (!errors.getError().isEmpty()) {
            LotValidationFaultStructure info = fault(new LotValidationFaultStructure(), "Lot is not valid");
            info.setErrors(errors);
            throw new LotValidationFault("Lot is not valid", info);
        }
        checkUnique(lot.getLotNumber(), lot.getLotDate(), into);
        lot.setLotReference(String.format("LOT-%06d", nextReference++));
        into.put(lot.getLotReference(), lot);
        return lot;
    }

    /**
     * Copies every field the change carries; absent fields keep their held values.
     */
    private void update(LotStructure held, LotStructure change) throws LotAlreadyExistsFault {
        if (change.getLotNumber() != null && !change.getLotNumber().equals(held.getLotNumber())) {
            checkUnique(change.getLotNumber(), change.getLotDate() != null ? change.getLotDate() : held.getLotDate(), incompleteLots);
            held.setLotNumber(change.getLotNumber());
        }
        if (change.getLotDate() != null) {
            held.setLotDate(change.getLotDate());
        }
        if (change.getMovementType() != null) {
            held.setMovementType(change.getMovementType());
        }
        if (change.getDepartureLocation() != null) {
            held.setDepartureLocation(change.getDepartureLocation());
        }
        if (change.getReadLocation() != null) {
            held.setReadLocation(change.getReadLocation());
        }
        if (change.getDestinationLocation() != null) {
            held.setDestinationLocation(change.getDestinationLocation());
        }
        if (change.getHeadCount() != null) {
            held.setHeadCount(change.getHeadCount());
        }
        if (change.getTagReadings() != null) {
            held.setTagReadings(change.getTagReadings());
        }
    }

    private LotStructure find(String number, XMLGregorianCalendar date) throws LotNotFoundFault {
        for (LotStructure lot : incompleteLots.values()) {
            if (sameLot(lot, number, date)) {
                return lot;
            }
        }
        throw new LotNotFoundFault("Lot not found", fault(new LotNotFoundFaultStructure(), "No lot " + number + " on " + day(date)));
    }

    private void checkUnique(String number, XMLGregorianCalendar date, Map<String, LotStructure> in) throws LotAlreadyExistsFault {
        for (LotStructure lot : in.values()) {
            if (sameLot(lot, number, date)) {
                throw new LotAlreadyExistsFault("Lot already exists",
                        fault(new LotAlreadyExistsFaultStructure(), "Lot " + number + " on " + day(date) + " already exists"));
            }
        }
    }

    private static boolean sameLot(LotStructure lot, String number, XMLGregorianCalendar date) {
        return number != null && number.equals(lot.getLotNumber()) && day(date).equals(day(lot.getLotDate()));
    }

    /**
     * A lot date is a calendar day; the time and zone the client sends do not matter.
     */
    private static String day(XMLGregorianCalendar date) {
        return date == null ? "" : String.format("%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
    }

    private static void checkHeaders(AbstractRequestStructure request) throws MalformedRequestFault, UnsupportedSchemaVersionFault {
        if (request.getApplicationName() == null || request.getTimestamp() == null) {
            throw new MalformedRequestFault("Malformed request", fault(new MalformedRequestFaultStructure(), "Application name and timestamp are required"));
        }
        if (!SCHEMA_VERSION.equals(request.getSchemaVersion())) {
            throw new UnsupportedSchemaVersionFault("Unsupported schema version",
                    fault(new UnsupportedSchemaVersionFaultStructure(), "Schema version " + request.getSchemaVersion() + " is not " + SCHEMA_VERSION));
        }
    }

    private static <T extends AbstractFaultStructure> T fault(T info, String description) {
        info.setErrorDescription(description);
        return info;
    }

    private static LotValidationErrorStructure error(String property, String message) {
        LotValidationErrorStructure e = new LotValidationErrorStructure();
        e.setProperty(property);
        e.setMessage(message);
        return e;
    }

    private static <T extends AbstractResponseStructure> T stamp(T response) {
        try {
            response.setTimestamp(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        } catch (DatatypeConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
        return response;
    }

    // Operations the program does not call.

    public UpdateCompleteLotResponseStructure updateCompleteLotByReference(UpdateCompleteLotByReferenceRequestStructure request) {
        // These operations keep no lot state in this stub: each one throws
        // UnsupportedOperationException instead of answering with the response structure or
        // declared fault that the Api interface gives it.
        throw new UnsupportedOperationException("UpdateCompleteLotByReference");
    }

    public FindIncompleteLotsResponseStructure findIncompleteLots(FindIncompleteLotsRequestStructure request) {
        throw new UnsupportedOperationException("FindIncompleteLots");
    }

    public FindIncompleteLotDatesResponseStructure findIncompleteLotDates(FindIncompleteLotDatesRequestStructure request) {
        throw new UnsupportedOperationException("FindIncompleteLotDates");
    }

    public CompleteLotResponseStructure completeLot(CompleteLotRequestStructure request) {
        throw new UnsupportedOperationException("CompleteLot");
    }

    public DeleteIncompleteLotResponseStructure deleteIncompleteLot(DeleteIncompleteLotRequestStructure request) {
        throw new UnsupportedOperationException("DeleteIncompleteLot");
    }

    public GetIncompleteLotsResponseStructure getIncompleteLots(GetIncompleteLotsRequestStructure request) {
        throw new UnsupportedOperationException("GetIncompleteLots");
    }

    public SplitIncompleteLotAtResponseStructure splitIncompleteLotAt(SplitIncompleteLotAtRequestStructure request) {
        throw new UnsupportedOperationException("SplitIncompleteLotAt");
    }

    public MergeIncompleteLotsResponseStructure mergeIncompleteLots(MergeIncompleteLotsRequestStructure request) {
        throw new UnsupportedOperationException("MergeIncompleteLots");
    }

    public FindCompleteLotsResponseStructure findCompleteLots(FindCompleteLotsRequestStructure request) {
        throw new UnsupportedOperationException("FindCompleteLots");
    }

    public GetCompleteLotResponseStructure getCompleteLot(GetCompleteLotRequestStructure request) {
        throw new UnsupportedOperationException("GetCompleteLot");
    }

    public GetCompleteLotByReferenceResponseStructure getCompleteLotByReference(GetCompleteLotByReferenceRequestStructure request) {
        throw new UnsupportedOperationException("GetCompleteLotByReference");
    }

    public GetCompleteLotsResponseStructure getCompleteLots(GetCompleteLotsRequestStructure request) {
        throw new UnsupportedOperationException("GetCompleteLots");
    }

    public GetSummaryByLotResponseStructure getSummaryByLot(GetSummaryByLotRequestStructure request) {
        throw new UnsupportedOperationException("GetSummaryByLot");
    }

    public GetSummaryByMovementResponseStructure getSummaryByMovement(GetSummaryByMovementRequestStructure request) {
        throw new UnsupportedOperationException("GetSummaryByMovement");
    }

    public GetAnimalsOnHoldingResponseStructure getAnimalsOnHolding(GetAnimalsOnHoldingRequestStructure request) {
        throw new UnsupportedOperationException("GetAnimalsOnHolding");
    }

    public FindLotsByDestinationLocationResponseStructure findLotsByDestinationLocation(FindLotsByDestinationLocationRequestStructure request) {
        throw new UnsupportedOperationException("FindLotsByDestinationLocation");
    }

    public GetLotsByDestinationLocationResponseStructure getLotsByDestinationLocation(GetLotsByDestinationLocationRequestStructure request) {
        throw new UnsupportedOperationException("GetLotsByDestinationLocation");
    }

    public FindLotsByDepartureLocationResponseStructure findLotsByDepartureLocation(FindLotsByDepartureLocationRequestStructure request) {
        throw new UnsupportedOperationException("FindLotsByDepartureLocation");
    }

    public GetLotsByDepartureLocationResponseStructure getLotsByDepartureLocation(GetLotsByDepartureLocationRequestStructure request) {
        throw new UnsupportedOperationException("GetLotsByDepartureLocation");
    }
}
