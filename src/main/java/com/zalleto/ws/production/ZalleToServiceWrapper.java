/*
 * Translates between the desktop Lot model and a SOAP lot web service, sending create, update,
 * renumber, find, get, delete, merge, split and complete requests. Each public operation follows
 * the same order: install the process-wide credentials with setAuthenticator, stamp the request
 * through setRequestHeaders, fill in dates and lot fields, call the shared Api port, and convert
 * the response. Outgoing lots are mapped by lotStructureFromLot, and incoming ones are wrapped as
 * WebserviceLot objects by buildLotWrapper or buildLotWrappers. Service faults are mostly logged
 * and turned into false or null, while the completion calls return a list of readable error
 * messages.
 */
package com.zalleto.ws.production;

import com.zalleto.api.production.AbstractRequestStructure;
import com.zalleto.api.production.AnimalStructure;
import com.zalleto.api.production.Api;
import com.zalleto.api.production.Api_Service;
import com.zalleto.api.production.CompleteLotRequestStructure;
import com.zalleto.api.production.CreateCompleteLotRequestStructure;
import com.zalleto.api.production.CreateIncompleteLotRequestStructure;
import com.zalleto.api.production.CreateIncompleteLotResponseStructure;
import com.zalleto.api.production.DeleteIncompleteLotRequestStructure;
import com.zalleto.api.production.FindCompleteLotsRequestStructure;
import com.zalleto.api.production.FindCompleteLotsResponseStructure;
import com.zalleto.api.production.FindIncompleteLotDatesRequestStructure;
import com.zalleto.api.production.FindIncompleteLotDatesResponseStructure;
import com.zalleto.api.production.FindIncompleteLotsRequestStructure;
import com.zalleto.api.production.FindIncompleteLotsResponseStructure;
import com.zalleto.api.production.GetCompleteLotsRequestStructure;
import com.zalleto.api.production.GetCompleteLotsResponseStructure;
import com.zalleto.api.production.GetIncompleteLotRequestStructure;
import com.zalleto.api.production.GetIncompleteLotResponseStructure;
import com.zalleto.api.production.GetIncompleteLotsRequestStructure;
import com.zalleto.api.production.GetIncompleteLotsResponseStructure;
import com.zalleto.api.production.LotAlreadyExistsFault;
import com.zalleto.api.production.LotNotFoundFault;
import com.zalleto.api.production.LotStructure;
import com.zalleto.api.production.LotValidationErrorStructure;
import com.zalleto.api.production.LotValidationFault;
import com.zalleto.api.production.MalformedRequestFault;
import com.zalleto.api.production.MergeIncompleteLotsRequestStructure;
import com.zalleto.api.production.MergeIncompleteLotsResponseStructure;
import com.zalleto.api.production.SplitIncompleteLotAtRequestStructure;
import com.zalleto.api.production.SplitIncompleteLotAtResponseStructure;
import com.zalleto.api.production.TagReadingStructure;
import com.zalleto.api.production.TagReadingTypeType;
import com.zalleto.api.production.TagReadingsStructure;
import com.zalleto.api.production.UnmergeableLotsFault;
import com.zalleto.api.production.UnsupportedSchemaVersionFault;
import com.zalleto.api.production.UpdateIncompleteLotByReferenceRequestStructure;
import com.zalleto.api.production.UpdateIncompleteLotRequestStructure;
import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagReading;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Holds one SOAP port and one set of credentials per instance, so a separate instance is needed
 * for each environment or account.
 */
public class ZalleToServiceWrapper {

    /**
     * Read lazily by the authenticator each time a server asks for credentials, not when the
     * authenticator is installed.
     */
    private String password;
    private Api_Service service;
    /**
     * SOAP port shared by every operation; it stays null if the constructor fails to build a URL,
     * and any later call then fails.
     */
    private Api api;
    private String username;
    /**
     * Fixed messages that the completion calls put in their error lists when the matching service
     * fault is caught.
     */
    private static final String LOT_ALREADY_EXISTS_ERROR = "Lot already exists";
    private static final String LOT_NOT_FOUND_ERROR = "Lot not found";
    private static final String MALFORMED_REQUEST_ERROR = "Bad request - contact support@livestock-helpdesk.example";
    private static final String UNSUPPORTED_SCHEMA_VERSION_ERROR = "Unsupported schema version - contact support@livestock-helpdesk.example";

    /**
     * The environment name chooses the WSDL location, and the QName passed with a custom URL must
     * match the service name declared in that WSDL for the port lookup to succeed.
     */
    public ZalleToServiceWrapper(String environment, String username, String password) {

        try {
            this.username = username;
            this.password = password;

            // "production" uses the default service. "eid.scot" uses a fixed host.
            // Any other name is inserted as a subdomain of the ZalleTo API host. A null
            // environment throws NullPointerException.
            if (environment.equals("eid.scot")) {
                service = new Api_Service(new URL("https://api.eid.scot/api?wsdl"), new QName("http://api.zalleto.com/api/", "api"));
            } else if (!environment.equals("production")) {
                service = new Api_Service(new URL(String.format("https://api.%s.zalleto.com/api?wsdl", environment)), new QName("http://api.zalleto.com/api/", "api"));
            } else {
                service = new Api_Service();
            }

            api = service.getApiSOAP();

        } catch (MalformedURLException ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Creates an incomplete lot including its tag readings and returns true on success, false on a
     * logged fault.
     */
    public boolean createIncompleteLot(Lot lot) throws AuthenticationError, LotAlreadyExistsFault, LotValidationFault {
        setAuthenticator();

        CreateIncompleteLotRequestStructure request = new CreateIncompleteLotRequestStructure();
        setRequestHeaders(request);

        LotStructure lotStruct = lotStructureFromLot(lot);

        request.setLot(lotStruct);

        try {
            CreateIncompleteLotResponseStructure result = api.createIncompleteLot(request);
            // A reference assigned by the server is copied back onto the caller's Lot, which
            // updateIncompleteLot needs later to address the same lot.
            LotStructure r = result.getLot();
            if (r.getLotReference() != null) {
                lot.setLotReference(r.getLotReference());
            }
            return true;
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotAlreadyExistsFault ex) {
            throw ex;
        } catch (Exception ex) {
            if (ex.getMessage() != null && ex.getMessage().contains("401")) {
                throw new AuthenticationError();
            }
        }
        return false;
    }

    /**
     * Sends updated lot properties, without tag readings, addressed by the server reference. A lot
     * that has no reference is never sent, and the method returns false at once.
     */
    public boolean updateIncompleteLot(Lot lot) throws AuthenticationError, LotAlreadyExistsFault, LotValidationFault {

        if (lot.getLotReference() != null) {

            setAuthenticator();

            UpdateIncompleteLotByReferenceRequestStructure request = new UpdateIncompleteLotByReferenceRequestStructure();
            setRequestHeaders(request);

            LotStructure lotStruct = lotStructureFromLot(lot, false);

            request.setLot(lotStruct);

            request.setLotReference(lot.getLotReference());

            try {
                api.updateIncompleteLotByReference(request);
                return true;
            } catch (LotNotFoundFault ex) {
                Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
            } catch (MalformedRequestFault ex) {
                Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
            } catch (UnsupportedSchemaVersionFault ex) {
                Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        return false;

    }

    /**
     * Changes only the lot number: the lot is found by its old number and date, and the request
     * body carries nothing but the new number.
     */
    public boolean renumberIncompleteLot(String originalLotNumber, Date lotDate, String newLotNumber) throws LotAlreadyExistsFault {
        setAuthenticator();

        UpdateIncompleteLotRequestStructure request = new UpdateIncompleteLotRequestStructure();
        setRequestHeaders(request);

        LotStructure lotStruct = new LotStructure();
        lotStruct.setLotNumber(newLotNumber);

        request.setLotNumber(originalLotNumber);
        request.setLotDate(getTimestampForDate(lotDate));
        request.setLot(lotStruct);

        try {
            api.updateIncompleteLot(request);
            return true;
        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (LotValidationFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Lists the incomplete lots for a date as WebserviceLot objects built straight from the
     * response, without the reading list that buildLotWrapper fills in. Returns null after a
     * logged fault.
     */
    public List<Lot> findIncompleteLots(Date date) throws AuthenticationError {
        setAuthenticator();

        FindIncompleteLotsRequestStructure request = new FindIncompleteLotsRequestStructure();
        setRequestHeaders(request);
        request.setLotDate(getTimestampForDate(date));

        try {
            FindIncompleteLotsResponseStructure result = api.findIncompleteLots(request);
            ArrayList<Lot> r = new ArrayList<Lot>();
            for (LotStructure lotStructure : result.getLots().getLot()) {
                r.add(new WebserviceLot(this, lotStructure));
            }
            return r;
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            if (ex.getMessage() != null && ex.getMessage().contains("401")) {
                throw new AuthenticationError();
            }
        }

        return null;
    }

    /**
     * Fetches the incomplete lots for a date with their tag readings unpacked by buildLotWrappers;
     * null after a logged fault.
     */
    public List<Lot> getIncompleteLots(Date date) {
        setAuthenticator();

        GetIncompleteLotsRequestStructure request = new GetIncompleteLotsRequestStructure();
        setRequestHeaders(request);
        request.setLotDate(getTimestampForDate(date));

        try {
            GetIncompleteLotsResponseStructure result = api.getIncompleteLots(request);
            return buildLotWrappers(result.getLots().getLot());
        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    /**
     * Same as getIncompleteLots for complete lots, but each wrapper is flagged completed because
     * the response structure does not carry that state.
     */
    public List<Lot> getCompleteLots(Date date) {
        setAuthenticator();

        GetCompleteLotsRequestStructure request = new GetCompleteLotsRequestStructure();
        setRequestHeaders(request);
        request.setLotDate(getTimestampForDate(date));

        try {
            GetCompleteLotsResponseStructure result = api.getCompleteLots(request);
            List<Lot> r = buildLotWrappers(result.getLots().getLot());
            for (Lot l : r) {
                l.setCompleted(true);
            }

            return r;
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Loads one lot's tag readings in date order, keeping manual readings and the animal's
     * movement details, which buildLotWrapper leaves out. Returns an empty list for a lot with no
     * readings and null after a logged fault.
     */
    List<TagReading> getTagReadings(Date date, String lotNumber) {
        setAuthenticator();

        GetIncompleteLotRequestStructure request = new GetIncompleteLotRequestStructure();
        setRequestHeaders(request);
        request.setLotNumber(lotNumber);
        request.setLotDate(getTimestampForDate(date));

        try {
            GetIncompleteLotResponseStructure result = api.getIncompleteLot(request);
            LotStructure l = result.getLot();
            ArrayList<TagReading> r = new ArrayList<TagReading>();
            if (l.getTagReadings() != null) {
                for (TagReadingStructure tagReading : l.getTagReadings().getTagReading()) {
                    TagReading n;
                    // Only EID readings carry a hex tag value; any other type becomes a reading
                    // with a timestamp only.
                    if (tagReading.getType() == TagReadingTypeType.EID) {
                        n = new TagReading(TagFactory.tryParseHex(tagReading.getHex()), extractDate(tagReading.getTimestamp()));
                    } else {
                        n = new TagReading(extractDate(tagReading.getTimestamp()));
                    }
                    // Each animal field is copied only when present, so a partial animal record
                    // leaves the other TagReading properties untouched.
                    if (tagReading.getAnimal() != null) {
                        AnimalStructure a = tagReading.getAnimal();
                        if (a.getLastMovementType() != null) {
                            n.setLastMovementType(MovementType.find(a.getLastMovementType()));
                        }
                        if (a.getLastMovementDate() != null) {
                            n.setLastMovementDate(extractDate(tagReading.getAnimal().getLastMovementDate()));
                        }
                        if (a.getLastDestinationLocation() != null) {
                            n.setLastDestination(Holding.forString(tagReading.getAnimal().getLastDestinationLocation()));
                        }
                        if (a.getLastReadLocation() != null) {
                            n.setLastReadLocation(Holding.forString(tagReading.getAnimal().getLastReadLocation()));
                        }
                    }

                    r.add(n);
                }
            }
            // Sorting happens after every reading is built, so each reading needs a non-null date
            // or the comparison fails.
            sortTagReadings(r);
            return r;
        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Converts a service timestamp to a Date and passes null through, so optional response fields
     * can be converted without checking them first.
     */
    private Date extractDate(XMLGregorianCalendar lotDate) {
        if (lotDate == null) {
            return null;
        }
        GregorianCalendar c = lotDate.toGregorianCalendar();
        return c.getTime();
    }

    /**
     * Fetches a single incomplete lot by date and number through buildLotWrapper, returning null
     * after a logged fault.
     */
    public Lot getIncompleteLot(Date date, String lotNumber) {
        setAuthenticator();

        GetIncompleteLotRequestStructure request = new GetIncompleteLotRequestStructure();
        setRequestHeaders(request);
        request.setLotDate(getTimestampForDate(date));
        request.setLotNumber(lotNumber);

        try {
            GetIncompleteLotResponseStructure result = api.getIncompleteLot(request);
            return buildLotWrapper(result.getLot());
        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Returns true if the service accepted the delete and false after a logged fault such as an
     * unknown lot.
     */
    public boolean deleteIncompleteLot(Date date, String lotNumber) {
        setAuthenticator();

        DeleteIncompleteLotRequestStructure request = new DeleteIncompleteLotRequestStructure();
        setRequestHeaders(request);
        request.setLotDate(getTimestampForDate(date));
        request.setLotNumber(lotNumber);

        try {
            api.deleteIncompleteLot(request);
            return true;
        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;

    }

    /**
     * Merges two lots of the same date into one; the two numbers are sent in the order given and
     * the merged lot the service returns is wrapped. Returns null after a logged fault, including
     * an unmergeable pair.
     */
    public Lot mergeIncompleteLots(Date date, String lotNumber1, String lotNumber2) {
        setAuthenticator();

        MergeIncompleteLotsRequestStructure request = new MergeIncompleteLotsRequestStructure();
        setRequestHeaders(request);

        request.setLotDate(getTimestampForDate(date));
        request.getLotNumber().add(lotNumber1);
        request.getLotNumber().add(lotNumber2);

        try {
            MergeIncompleteLotsResponseStructure response = api.mergeIncompleteLots(request);
            return buildLotWrapper(response.getLot());

        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnmergeableLotsFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    /**
     * Completes a lot as it stands on the server, sending no updated properties.
     */
    public List<String> completeLot(Date date, String lotNumber) {
        return completeLot(date, lotNumber, null);
    }

    /**
     * Completes a lot, optionally sending updated properties without tag readings first. A null
     * result means success; otherwise the list holds one message per problem.
     */
    public List<String> completeLot(Date date, String lotNumber, Lot lot) {
        setAuthenticator();

        CompleteLotRequestStructure request = new CompleteLotRequestStructure();
        setRequestHeaders(request);

        request.setLotDate(getTimestampForDate(date));
        request.setLotNumber(lotNumber);

        if (lot != null) {
            request.setLot(lotStructureFromLot(lot, false));
        }

        ArrayList<String> errors = new ArrayList<String>();

        try {
            api.completeLot(request);
            return null;
        } catch (LotAlreadyExistsFault ex) {
            errors.add(LOT_ALREADY_EXISTS_ERROR);
        } catch (LotNotFoundFault ex) {
            errors.add(LOT_NOT_FOUND_ERROR);
        } catch (LotValidationFault ex) {
            // Each validation error becomes "property message"; for example a property of
            // headCount with the message "is required" gives "headCount is required".
            for (LotValidationErrorStructure error : ex.getFaultInfo().getErrors().getError()) {
                errors.add(String.format("%s %s", error.getProperty(), error.getMessage()));
            }
        } catch (MalformedRequestFault ex) {
            errors.add(MALFORMED_REQUEST_ERROR);
        } catch (UnsupportedSchemaVersionFault ex) {
            errors.add(UNSUPPORTED_SCHEMA_VERSION_ERROR);
        }

        return errors;
    }

    /**
     * Splits a lot at the splitAt instant and returns the resulting lots as wrappers, or null
     * after a logged fault.
     */
    public List<Lot> splitLot(Date date, String lotNumber, Date splitAt) {
        setAuthenticator();

        SplitIncompleteLotAtRequestStructure request = new SplitIncompleteLotAtRequestStructure();
        setRequestHeaders(request);

        request.setLotDate(getTimestampForDate(date));
        request.setLotNumber(lotNumber);
        request.setSplitAt(getTimestampForDate(splitAt));

        try {
            SplitIncompleteLotAtResponseStructure response = api.splitIncompleteLotAt(request);
            return buildLotWrappers(response.getLots().getLot());
        } catch (LotNotFoundFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Lists the complete lots for a date and flags each as completed, as getCompleteLots does.
     */
    public List<Lot> findCompleteLots(Date date) {
        setAuthenticator();

        FindCompleteLotsRequestStructure request = new FindCompleteLotsRequestStructure();
        setRequestHeaders(request);

        request.setLotDate(getTimestampForDate(date));

        try {
            FindCompleteLotsResponseStructure response = api.findCompleteLots(request);
            List<Lot> r = buildLotWrappers(response.getLots().getLot());
            for (Lot l : r) {
                l.setCompleted(true);
            }
            return r;
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Returns the dates on which incomplete lots exist; a date that fails conversion is skipped
     * and the rest are kept. Returns null after a logged fault.
     */
    public List<Date> findIncompleteLotDates() {
        setAuthenticator();
        FindIncompleteLotDatesRequestStructure request = new FindIncompleteLotDatesRequestStructure();
        setRequestHeaders(request);

        try {
            FindIncompleteLotDatesResponseStructure response = api.findIncompleteLotDates(request);
            List<Date> r = new ArrayList<Date>();
            for (XMLGregorianCalendar cal : response.getLotDate()) {
                try {
                    r.add(extractDate(cal));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            return r;
        } catch (MalformedRequestFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedSchemaVersionFault ex) {
            Logger.getLogger(ZalleToServiceWrapper.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Installs a JVM-wide default Authenticator, which affects every URL connection in the
     * process. Because it is reinstalled before every request, the credentials of whichever
     * instance ran most recently are the ones offered.
     */
    private void setAuthenticator() {
        // Set the username and password
        Authenticator.setDefault(
                new Authenticator() {
                    @Override
                    public PasswordAuthentication getPasswordAuthentication() {
                        // A null password fails here at the moment a server asks for credentials,
                        // not when the authenticator is installed.
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                });
    }

    /**
     * Fills the header fields every request shares: client name, client version, schema version
     * and send time.
     */
    private void setRequestHeaders(AbstractRequestStructure request) {
        request.setApplicationName("ZalleTo Desktop");

        try {
            // The nested try statements tell a missing bundle, which gives the fixed fallback
            // version, apart from a bundle without a version key, which gives "unknown".
            ResourceBundle resourceBundle = ResourceBundle.getBundle("version");

            try {
                String version = resourceBundle.getString("version");
                request.setApplicationVersion(version);

            } catch (Exception ex) {
                // version key missing from the resource bundle
                request.setApplicationVersion("unknown");
            }
        } catch (Exception ex) {
            // resource bundle not found
            request.setApplicationVersion("1.3-LM");
        }

        // The service checks this schema version and replies with UnsupportedSchemaVersionFault if
        // it does not support it.
        request.setSchemaVersion("1.4");
        request.setTimestamp(getCurrentTimestamp());
    }

    /**
     * Current time in the JVM's default time zone, or null if no DatatypeFactory can be created.
     */
    private XMLGregorianCalendar getCurrentTimestamp() {
        try {
            GregorianCalendar gc = new GregorianCalendar();
            DatatypeFactory dtf = DatatypeFactory.newInstance();
            return dtf.newXMLGregorianCalendar(gc);
        } catch (DatatypeConfigurationException ex) {
            return null;
        }
    }

    /**
     * Converts a Date in the default time zone, so the offset sent depends on the machine running
     * the client. The date must not be null.
     */
    private XMLGregorianCalendar getTimestampForDate(Date date) {
        try {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);

            DatatypeFactory dtf = DatatypeFactory.newInstance();
            return dtf.newXMLGregorianCalendar(gc);
        } catch (DatatypeConfigurationException ex) {
            return null;
        }
    }

    /**
     * Maps a lot including its tag readings, as the create paths need.
     */
    private LotStructure lotStructureFromLot(Lot lot) {
        return lotStructureFromLot(lot, true);
    }

    /**
     * Sorts in place by ascending reading date; Collections.sort is stable, so readings with the
     * same date keep their response order.
     */
    private void sortTagReadings(List<TagReading> r) {
        Collections.sort(r, new Comparator<TagReading>() {
            public int compare(TagReading o1, TagReading o2) {
                return (o1.getDate().compareTo(o2.getDate()));
            }
        });
    }

    /**
     * Wraps each LotStructure in response order; an empty input gives an empty list.
     */
    private List<Lot> buildLotWrappers(List<LotStructure> lots) {
        ArrayList<Lot> r = new ArrayList<Lot>();
        for (LotStructure lotStructure : lots) {
            r.add(buildLotWrapper(lotStructure));
        }
        return r;
    }

    /**
     * Builds a WebserviceLot and fills in its reading list, keeping only the first reading of each
     * tag and only the location fields of the animal record.
     */
    private Lot buildLotWrapper(LotStructure lotStructure) {
        WebserviceLot l = new WebserviceLot(this, lotStructure);
        Set<String> wysiwyg = new HashSet<String>();
        ArrayList<TagReading> readings = new ArrayList<TagReading>();
        if (lotStructure.getTagReadings() != null) {
            for (TagReadingStructure tagReading : lotStructure.getTagReadings().getTagReading()) {
                // Every reading is parsed as a hex tag whatever its type, since the duplicate
                // check below needs a tag ID to compare.
                TagReading n = new TagReading(TagFactory.tryParseHex(tagReading.getHex()), extractDate(tagReading.getTimestamp()));
                // skip tags that were already read
                if (!wysiwyg.contains(n.getTagID().decimalString())) {
                    wysiwyg.add(n.getTagID().decimalString());
                    if (tagReading.getAnimal() != null) {
                        n.setLastDestination(Holding.forString(tagReading.getAnimal().getLastDestinationLocation()));
                        n.setLastReadLocation(Holding.forString(tagReading.getAnimal().getLastReadLocation()));
                    }
                    readings.add(n);
                }
            }
            sortTagReadings(readings);
            // The reading list is set only when the response includes tag readings; otherwise the
            // wrapper keeps whatever list WebserviceLot starts with.
            l.readingList = readings;
        }
        return l;
    }

    /**
     * Copies only the non-null lot properties, so a missing value is left out of the request
     * rather than sent empty. Tag readings are added only when withTags is true and the lot has at
     * least one reading.
     */
    private LotStructure lotStructureFromLot(Lot lot, boolean withTags) {
        LotStructure lotStruct = new LotStructure();

        // Set some lot properties:
        if (lot.getLotNumber() != null) {
            lotStruct.setLotNumber(lot.getLotNumber());
        }

        if (lot.getDate() != null) {
            lotStruct.setLotDate(getTimestampForDate(lot.getDate()));
        }

        if (lot.getMovementType() != null) {
            // Movement types and locations are sent as their service-side codes: the internal type
            // name and the holding's CPH.
            lotStruct.setMovementType(lot.getMovementType().getInternalType());
        }

        if (lot.getSourceLocation() != null) {
            lotStruct.setDepartureLocation(lot.getSourceLocation().getCPH());
        }

        if (lot.getReadLocation() != null) {
            lotStruct.setReadLocation(lot.getReadLocation().getCPH());
        }

        if (lot.getDestinationLocation() != null) {
            lotStruct.setDestinationLocation(lot.getDestinationLocation().getCPH());
        }

        if (lot.getActualNumberInLot() != null) {
            lotStruct.setHeadCount(lot.getActualNumberInLot());
        }

        if (withTags && lot.countReadings() > 0) {

            // Set the tag readings of the lot
            TagReadingsStructure tagReadings = new TagReadingsStructure();
            for (TagReading r : lot.getReadings()) {
                TagReadingStructure tagReading = new TagReadingStructure();

                // A reading without its own date takes the lot date, so every reading sent carries
                // a timestamp.
                if (r.getDate() == null) {
                    tagReading.setTimestamp(getTimestampForDate(lot.getDate()));
                } else {
                    tagReading.setTimestamp(getTimestampForDate(r.getDate()));
                }

                if (r.getType() == TagReading.TagReadingType.EID) {
                    tagReading.setType(TagReadingTypeType.EID);

                    // Only the first 16 hex characters are sent, so the tag's hex string must have
                    // at least 16 characters; manual readings carry no hex value at all.
                    String hexString = r.getTagID().toHexString();
                    tagReading.setHex(hexString.substring(0, 16));
                } else {
                    tagReading.setType(TagReadingTypeType.MANUAL);
                }

                tagReadings.getTagReading().add(tagReading);
            }

            lotStruct.setTagReadings(tagReadings);
        }
        return lotStruct;
    }

    /**
     * Creates a lot that is already complete, with its tag readings. As with completeLot, a null
     * result means success and otherwise the list holds readable error messages.
     */
    public List<String> createCompleteLot(Lot lot) throws AuthenticationError {

        setAuthenticator();

        CreateCompleteLotRequestStructure request = new CreateCompleteLotRequestStructure();
        setRequestHeaders(request);

        LotStructure lotStruct = lotStructureFromLot(lot);

        request.setLot(lotStruct);


        ArrayList<String> errors = new ArrayList<String>();

        try {
            api.createCompleteLot(request);
            return null;
        } catch (LotAlreadyExistsFault ex) {
            errors.add(LOT_ALREADY_EXISTS_ERROR);
        } catch (LotValidationFault ex) {
            for (LotValidationErrorStructure error : ex.getFaultInfo().getErrors().getError()) {
                errors.add(String.format("%s %s", error.getProperty(), error.getMessage()));
            }
        } catch (MalformedRequestFault ex) {
            errors.add(MALFORMED_REQUEST_ERROR);
        } catch (UnsupportedSchemaVersionFault ex) {
            errors.add(UNSUPPORTED_SCHEMA_VERSION_ERROR);
        }

        return errors;

    }
}
