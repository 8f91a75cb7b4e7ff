package com.zalleto.api.production;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(name = "api", targetNamespace = "http://api.zalleto.com/api/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Listing ObjectFactory makes the JAXB context for this port also bind the classes that
    // ObjectFactory refers to, which the request and response structures do not name directly.
    ObjectFactory.class
})
public interface Api {


    /**
     * To create an incomplete lot for the authenticated cph.
     * 
     * @param createIncompleteLotRequest
     * @return
     *     returns com.zalleto.api.production.CreateIncompleteLotResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotValidationFault
     * @throws LotAlreadyExistsFault
     */
    @WebMethod(operationName = "CreateIncompleteLot", action = "http://api.zalleto.com/api/CreateIncompleteLot")
    @WebResult(name = "CreateIncompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "CreateIncompleteLotResponse")
    public CreateIncompleteLotResponseStructure createIncompleteLot(
        @WebParam(name = "CreateIncompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "CreateIncompleteLotRequest")
        CreateIncompleteLotRequestStructure createIncompleteLotRequest)
        throws LotAlreadyExistsFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To update the incomplete lot with the specified unique id.
     * 
     * @param updateIncompleteLotRequest
     * @return
     *     returns com.zalleto.api.production.UpdateIncompleteLotResponseStructure
     * @throws LotAlreadyExistsFault
     * @throws MalformedRequestFault
     * @throws LotValidationFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "UpdateIncompleteLot", action = "http://api.zalleto.com/api/UpdateIncompleteLot")
    @WebResult(name = "UpdateIncompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "UpdateIncompleteLotResponse")
    public UpdateIncompleteLotResponseStructure updateIncompleteLot(
        @WebParam(name = "UpdateIncompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "UpdateIncompleteLotRequest")
        UpdateIncompleteLotRequestStructure updateIncompleteLotRequest)
        throws LotAlreadyExistsFault, LotNotFoundFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To update the incomplete lot with the specified reference number.
     * 
     * @param updateIncompleteLotByReferenceRequest
     * @return
     *     returns com.zalleto.api.production.UpdateIncompleteLotResponseStructure
     * @throws LotAlreadyExistsFault
     * @throws MalformedRequestFault
     * @throws LotValidationFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "UpdateIncompleteLotByReference", action = "http://api.zalleto.com/api/UpdateIncompleteLotByReference")
    @WebResult(name = "UpdateIncompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "UpdateIncompleteLotResponse")
    public UpdateIncompleteLotResponseStructure updateIncompleteLotByReference(
        @WebParam(name = "UpdateIncompleteLotByReferenceRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "UpdateIncompleteLotByReferenceRequest")
        UpdateIncompleteLotByReferenceRequestStructure updateIncompleteLotByReferenceRequest)
        throws LotAlreadyExistsFault, LotNotFoundFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To update the complete lot with the specified reference number.
     * 
     * @param updateCompleteLotByReferenceRequest
     * @return
     *     returns com.zalleto.api.production.UpdateCompleteLotResponseStructure
     * @throws LotAlreadyExistsFault
     * @throws MalformedRequestFault
     * @throws LotValidationFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "UpdateCompleteLotByReference", action = "http://api.zalleto.com/api/UpdateCompleteLotByReference")
    @WebResult(name = "UpdateCompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "UpdateCompleteLotResponse")
    public UpdateCompleteLotResponseStructure updateCompleteLotByReference(
        @WebParam(name = "UpdateCompleteLotByReferenceRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "UpdateCompleteLotByReferenceRequest")
        UpdateCompleteLotByReferenceRequestStructure updateCompleteLotByReferenceRequest)
        throws LotAlreadyExistsFault, LotNotFoundFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To create a complete lot for the authenticated cph.
     * 
     * @param createCompleteLotRequest
     * @return
     *     returns com.zalleto.api.production.CreateCompleteLotResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotValidationFault
     * @throws LotAlreadyExistsFault
     */
    @WebMethod(operationName = "CreateCompleteLot", action = "http://api.zalleto.com/api/CreateCompleteLot")
    @WebResult(name = "CreateCompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "CreateCompleteLotResponse")
    public CreateCompleteLotResponseStructure createCompleteLot(
        @WebParam(name = "CreateCompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "CreateCompleteLotRequest")
        CreateCompleteLotRequestStructure createCompleteLotRequest)
        throws LotAlreadyExistsFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To find incomplete lots for the authenticated cph.
     * 
     * @param findIncompleteLotsRequest
     * @return
     *     returns com.zalleto.api.production.FindIncompleteLotsResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     */
    @WebMethod(operationName = "FindIncompleteLots", action = "http://api.zalleto.com/api/FindIncompleteLots")
    @WebResult(name = "FindIncompleteLotsResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "FindIncompleteLotsResponse")
    public FindIncompleteLotsResponseStructure findIncompleteLots(
        @WebParam(name = "FindIncompleteLotsRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "FindIncompleteLotsRequest")
        FindIncompleteLotsRequestStructure findIncompleteLotsRequest)
        throws MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * Finds a list of dates containing incomplete lots.
     * 
     * @param findIncompleteLotDatesRequest
     * @return
     *     returns com.zalleto.api.production.FindIncompleteLotDatesResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     */
    @WebMethod(operationName = "FindIncompleteLotDates", action = "http://api.zalleto.com/api/FindIncompleteLotDates")
    @WebResult(name = "FindIncompleteLotDatesResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "FindIncompleteLotDatesResponse")
    public FindIncompleteLotDatesResponseStructure findIncompleteLotDates(
        @WebParam(name = "FindIncompleteLotDatesRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "FindIncompleteLotDatesRequest")
        FindIncompleteLotDatesRequestStructure findIncompleteLotDatesRequest)
        throws MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To mark an incomplete lot as complete and specify its date.
     * 
     * @param completeLotRequest
     * @return
     *     returns com.zalleto.api.production.CompleteLotResponseStructure
     * @throws LotAlreadyExistsFault
     * @throws MalformedRequestFault
     * @throws LotValidationFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "CompleteLot", action = "http://api.zalleto.com/api/CompleteLot")
    @WebResult(name = "CompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "CompleteLotResponse")
    public CompleteLotResponseStructure completeLot(
        @WebParam(name = "CompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "CompleteLotRequest")
        CompleteLotRequestStructure completeLotRequest)
        throws LotAlreadyExistsFault, LotNotFoundFault, LotValidationFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch an incomplete lot with the specified unique id.
     * 
     * @param getIncompleteLotRequest
     * @return
     *     returns com.zalleto.api.production.GetIncompleteLotResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "GetIncompleteLot", action = "http://api.zalleto.com/api/GetIncompleteLot")
    @WebResult(name = "GetIncompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetIncompleteLotResponse")
    public GetIncompleteLotResponseStructure getIncompleteLot(
        @WebParam(name = "GetIncompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetIncompleteLotRequest")
        GetIncompleteLotRequestStructure getIncompleteLotRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To delete an incomplete lot.
     * 
     * @param deleteIncompleteLotRequest
     * @return
     *     returns com.zalleto.api.production.DeleteIncompleteLotResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "DeleteIncompleteLot", action = "http://api.zalleto.com/api/DeleteIncompleteLot")
    @WebResult(name = "DeleteIncompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "DeleteIncompleteLotResponse")
    public DeleteIncompleteLotResponseStructure deleteIncompleteLot(
        @WebParam(name = "DeleteIncompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "DeleteIncompleteLotRequest")
        DeleteIncompleteLotRequestStructure deleteIncompleteLotRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch incomplete lots.
     * 
     * @param getIncompleteLotsRequest
     * @return
     *     returns com.zalleto.api.production.GetIncompleteLotsResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "GetIncompleteLots", action = "http://api.zalleto.com/api/GetIncompleteLots")
    @WebResult(name = "GetIncompleteLotsResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetIncompleteLotsResponse")
    public GetIncompleteLotsResponseStructure getIncompleteLots(
        @WebParam(name = "GetIncompleteLotsRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetIncompleteLotsRequest")
        GetIncompleteLotsRequestStructure getIncompleteLotsRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * Splits an incomplete lot into two incomplete lots at the position of the supplied sample index.
     * 
     * @param splitIncompleteLotAtRequest
     * @return
     *     returns com.zalleto.api.production.SplitIncompleteLotAtResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "SplitIncompleteLotAt", action = "http://api.zalleto.com/api/SplitIncompleteLotAt")
    @WebResult(name = "SplitIncompleteLotAtResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "SplitIncompleteLotAtResponse")
    public SplitIncompleteLotAtResponseStructure splitIncompleteLotAt(
        @WebParam(name = "SplitIncompleteLotAtRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "SplitIncompleteLotAtRequest")
        SplitIncompleteLotAtRequestStructure splitIncompleteLotAtRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * Merges several incomplete lots into a single incomplete lot.
     * 
     * @param mergeIncompleteLotsRequest
     * @return
     *     returns com.zalleto.api.production.MergeIncompleteLotsResponseStructure
     * @throws UnmergeableLotsFault
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "MergeIncompleteLots", action = "http://api.zalleto.com/api/MergeIncompleteLots")
    @WebResult(name = "MergeIncompleteLotsResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "MergeIncompleteLotsResponse")
    public MergeIncompleteLotsResponseStructure mergeIncompleteLots(
        @WebParam(name = "MergeIncompleteLotsRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "MergeIncompleteLotsRequest")
        MergeIncompleteLotsRequestStructure mergeIncompleteLotsRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnmergeableLotsFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To find complete lots for the authenticated cph.
     * 
     * @param findCompleteLotsRequest
     * @return
     *     returns com.zalleto.api.production.FindCompleteLotsResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     */
    @WebMethod(operationName = "FindCompleteLots", action = "http://api.zalleto.com/api/FindCompleteLots")
    @WebResult(name = "FindCompleteLotsResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "FindCompleteLotsResponse")
    public FindCompleteLotsResponseStructure findCompleteLots(
        @WebParam(name = "FindCompleteLotsRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "FindCompleteLotsRequest")
        FindCompleteLotsRequestStructure findCompleteLotsRequest)
        throws MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch a complete lot with the specified unique id.
     * 
     * @param getCompleteLotRequest
     * @return
     *     returns com.zalleto.api.production.GetCompleteLotResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "GetCompleteLot", action = "http://api.zalleto.com/api/GetCompleteLot")
    @WebResult(name = "GetCompleteLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetCompleteLotResponse")
    public GetCompleteLotResponseStructure getCompleteLot(
        @WebParam(name = "GetCompleteLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetCompleteLotRequest")
        GetCompleteLotRequestStructure getCompleteLotRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch the complete lot with the specified reference id.
     * 
     * @param getCompleteLotByReferenceRequest
     * @return
     *     returns com.zalleto.api.production.GetCompleteLotByReferenceResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     * @throws SecurityFault
     */
    @WebMethod(operationName = "GetCompleteLotByReference", action = "http://api.zalleto.com/api/GetCompleteLotByReference")
    @WebResult(name = "GetCompleteLotByReferenceResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetCompleteLotByReferenceResponse")
    public GetCompleteLotByReferenceResponseStructure getCompleteLotByReference(
        @WebParam(name = "GetCompleteLotByReferenceRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetCompleteLotByReferenceRequest")
        GetCompleteLotByReferenceRequestStructure getCompleteLotByReferenceRequest)
        throws LotNotFoundFault, MalformedRequestFault, SecurityFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch complete lots for the authenticated cph.
     * 
     * @param getCompleteLotsRequest
     * @return
     *     returns com.zalleto.api.production.GetCompleteLotsResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     */
    @WebMethod(operationName = "GetCompleteLots", action = "http://api.zalleto.com/api/GetCompleteLots")
    @WebResult(name = "GetCompleteLotsResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetCompleteLotsResponse")
    public GetCompleteLotsResponseStructure getCompleteLots(
        @WebParam(name = "GetCompleteLotsRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetCompleteLotsRequest")
        GetCompleteLotsRequestStructure getCompleteLotsRequest)
        throws MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch a summary for a complete lot with the specified unique id.
     * 
     * @param getSummaryByLotRequest
     * @return
     *     returns com.zalleto.api.production.GetSummaryByLotResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws LotNotFoundFault
     */
    @WebMethod(operationName = "GetSummaryByLot", action = "http://api.zalleto.com/api/GetSummaryByLot")
    @WebResult(name = "GetSummaryByLotResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetSummaryByLotResponse")
    public GetSummaryByLotResponseStructure getSummaryByLot(
        @WebParam(name = "GetSummaryByLotRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetSummaryByLotRequest")
        GetSummaryByLotRequestStructure getSummaryByLotRequest)
        throws LotNotFoundFault, MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch a summarised count of the complete lots for the authenticated cph.
     * 
     * @param getSummaryByMovementRequest
     * @return
     *     returns com.zalleto.api.production.GetSummaryByMovementResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     */
    @WebMethod(operationName = "GetSummaryByMovement", action = "http://api.zalleto.com/api/GetSummaryByMovement")
    @WebResult(name = "GetSummaryByMovementResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetSummaryByMovementResponse")
    public GetSummaryByMovementResponseStructure getSummaryByMovement(
        @WebParam(name = "GetSummaryByMovementRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetSummaryByMovementRequest")
        GetSummaryByMovementRequestStructure getSummaryByMovementRequest)
        throws MalformedRequestFault, UnsupportedSchemaVersionFault
    ;

    /**
     * Fetch all animals for a particular holding for the authenticated CPH.
     * 
     * @param getAnimalsOnHoldingRequest
     * @return
     *     returns com.zalleto.api.production.GetAnimalsOnHoldingResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws SecurityFault
     */
    @WebMethod(operationName = "GetAnimalsOnHolding", action = "http://api.zalleto.com/api/GetAnimalsOnHolding")
    @WebResult(name = "GetAnimalsOnHoldingResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetAnimalsOnHoldingResponse")
    public GetAnimalsOnHoldingResponseStructure getAnimalsOnHolding(
        @WebParam(name = "GetAnimalsOnHoldingRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetAnimalsOnHoldingRequest")
        GetAnimalsOnHoldingRequestStructure getAnimalsOnHoldingRequest)
        throws MalformedRequestFault, SecurityFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To find lots at destination location.
     * 
     * @param findLotsByDestinationLocationRequest
     * @return
     *     returns com.zalleto.api.production.FindLotsByDestinationLocationResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws SecurityFault
     */
    @WebMethod(operationName = "FindLotsByDestinationLocation", action = "http://api.zalleto.com/api/FindLotsByDestinationLocation")
    @WebResult(name = "FindLotsByDestinationLocationResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "FindLotsByDestinationLocationResponse")
    public FindLotsByDestinationLocationResponseStructure findLotsByDestinationLocation(
        @WebParam(name = "FindLotsByDestinationLocationRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "FindLotsByDestinationLocationRequest")
        FindLotsByDestinationLocationRequestStructure findLotsByDestinationLocationRequest)
        throws MalformedRequestFault, SecurityFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch lots at destination location.
     * 
     * @param getLotsByDestinationLocationRequest
     * @return
     *     returns com.zalleto.api.production.GetLotsByDestinationLocationResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws SecurityFault
     */
    @WebMethod(operationName = "GetLotsByDestinationLocation", action = "http://api.zalleto.com/api/GetLotsByDestinationLocation")
    @WebResult(name = "GetLotsByDestinationLocationResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetLotsByDestinationLocationResponse")
    public GetLotsByDestinationLocationResponseStructure getLotsByDestinationLocation(
        @WebParam(name = "GetLotsByDestinationLocationRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetLotsByDestinationLocationRequest")
        GetLotsByDestinationLocationRequestStructure getLotsByDestinationLocationRequest)
        throws MalformedRequestFault, SecurityFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To find lots at departure location.
     * 
     * @param findLotsByDepartureLocationRequest
     * @return
     *     returns com.zalleto.api.production.FindLotsByDepartureLocationResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws SecurityFault
     */
    @WebMethod(operationName = "FindLotsByDepartureLocation", action = "http://api.zalleto.com/api/FindLotsByDepartureLocation")
    @WebResult(name = "FindLotsByDepartureLocationResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "FindLotsByDepartureLocationResponse")
    public FindLotsByDepartureLocationResponseStructure findLotsByDepartureLocation(
        @WebParam(name = "FindLotsByDepartureLocationRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "FindLotsByDepartureLocationRequest")
        FindLotsByDepartureLocationRequestStructure findLotsByDepartureLocationRequest)
        throws MalformedRequestFault, SecurityFault, UnsupportedSchemaVersionFault
    ;

    /**
     * To fetch lots at departure location.
     * 
     * @param getLotsByDepartureLocationRequest
     * @return
     *     returns com.zalleto.api.production.GetLotsByDepartureLocationResponseStructure
     * @throws MalformedRequestFault
     * @throws UnsupportedSchemaVersionFault
     * @throws SecurityFault
     */
    @WebMethod(operationName = "GetLotsByDepartureLocation", action = "http://api.zalleto.com/api/GetLotsByDepartureLocation")
    @WebResult(name = "GetLotsByDepartureLocationResponse", targetNamespace = "http://api.zalleto.com/api/", partName = "GetLotsByDepartureLocationResponse")
    public GetLotsByDepartureLocationResponseStructure getLotsByDepartureLocation(
        @WebParam(name = "GetLotsByDepartureLocationRequest", targetNamespace = "http://api.zalleto.com/api/", partName = "GetLotsByDepartureLocationRequest")
        GetLotsByDepartureLocationRequestStructure getLotsByDepartureLocationRequest)
        throws MalformedRequestFault, SecurityFault, UnsupportedSchemaVersionFault
    ;

}
