package com.zalleto.api.production;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.zalleto.api.production package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {// NOSONAR

	private final static QName _LotAlreadyExistsFault_QNAME = new QName("http://api.zalleto.com/api/",
			"LotAlreadyExistsFault"); // NOSONAR
	/**
	 * QName is immutable, so this one static instance is reused by every call to the matching
	 * create method instead of a new name being built per element.
	 */
	private final static QName _GetLotsByDestinationLocationRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetLotsByDestinationLocationRequest"); // NOSONAR
	private final static QName _DeleteIncompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"DeleteIncompleteLotResponse"); // NOSONAR
	private final static QName _SplitIncompleteLotAtRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"SplitIncompleteLotAtRequest"); // NOSONAR
	private final static QName _GetCompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetCompleteLotResponse"); // NOSONAR
	private final static QName _GetIncompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetIncompleteLotResponse"); // NOSONAR
	private final static QName _GetIncompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetIncompleteLotRequest"); // NOSONAR
	private final static QName _LotValidationFault_QNAME = new QName("http://api.zalleto.com/api/",
			"LotValidationFault"); // NOSONAR
	private final static QName _UnsupportedSchemaVersionFault_QNAME = new QName("http://api.zalleto.com/api/",
			"UnsupportedSchemaVersionFault");
	private final static QName _UpdateIncompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"UpdateIncompleteLotRequest");
	private final static QName _SplitIncompleteLotAtResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"SplitIncompleteLotAtResponse");
	private final static QName _FindIncompleteLotsResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"FindIncompleteLotsResponse");
	private final static QName _GetCompleteLotByReferenceRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetCompleteLotByReferenceRequest");
	private final static QName _LotNotFoundFault_QNAME = new QName("http://api.zalleto.com/api/", "LotNotFoundFault");// NOSONAR
	private final static QName _GetLotsByDestinationLocationResponse_QNAME = new QName(
			"http://api.zalleto.com/api/", "GetLotsByDestinationLocationResponse");
	private final static QName _GetCompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetCompleteLotRequest");
	private final static QName _GetCompleteLotByReferenceResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetCompleteLotByReferenceResponse");
	private final static QName _MergeIncompleteLotsResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"MergeIncompleteLotsResponse");
	private final static QName _GetSummaryByLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetSummaryByLotRequest");
	private final static QName _FindCompleteLotsResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"FindCompleteLotsResponse");
	private final static QName _SecurityFault_QNAME = new QName("http://api.zalleto.com/api/", "SecurityFault"); // NOSONAR
	private final static QName _FindIncompleteLotsRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"FindIncompleteLotsRequest");
	private final static QName _GetAnimalsOnHoldingRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetAnimalsOnHoldingRequest");
	private final static QName _MalformedRequestFault_QNAME = new QName("http://api.zalleto.com/api/",
			"MalformedRequestFault"); // NOSONAR
	private final static QName _CreateIncompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"CreateIncompleteLotResponse");
	private final static QName _FindCompleteLotsRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"FindCompleteLotsRequest");
	private final static QName _GetCompleteLotsResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetCompleteLotsResponse");
	private final static QName _UpdateIncompleteLotByReferenceRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"UpdateIncompleteLotByReferenceRequest");
	private final static QName _GetSummaryByMovementRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetSummaryByMovementRequest");
	private final static QName _CreateCompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"CreateCompleteLotRequest");
	private final static QName _GetCompleteLotsRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetCompleteLotsRequest");
	private final static QName _CreateCompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"CreateCompleteLotResponse");
	private final static QName _UpdateCompleteLotByReferenceRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"UpdateCompleteLotByReferenceRequest");
	private final static QName _FindIncompleteLotDatesRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"FindIncompleteLotDatesRequest");
	private final static QName _GetIncompleteLotsRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetIncompleteLotsRequest");
	private final static QName _DeleteIncompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"DeleteIncompleteLotRequest");
	private final static QName _GetLotsByDepartureLocationRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"GetLotsByDepartureLocationRequest");
	private final static QName _UnmergeableLotsFault_QNAME = new QName("http://api.zalleto.com/api/",
			"UnmergeableLotsFault");
	private final static QName _CreateIncompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"CreateIncompleteLotRequest");
	private final static QName _UpdateIncompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"UpdateIncompleteLotResponse");
	private final static QName _FindIncompleteLotDatesResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"FindIncompleteLotDatesResponse");
	private final static QName _GetIncompleteLotsResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetIncompleteLotsResponse");
	private final static QName _GetSummaryByMovementResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetSummaryByMovementResponse");
	private final static QName _GetLotsByDepartureLocationResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetLotsByDepartureLocationResponse");
	private final static QName _CompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"CompleteLotResponse");
	private final static QName _MergeIncompleteLotsRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"MergeIncompleteLotsRequest");
	private final static QName _CompleteLotRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"CompleteLotRequest");
	private final static QName _FindLotsByDepartureLocationResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"FindLotsByDepartureLocationResponse");
	private final static QName _GetAnimalsOnHoldingResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetAnimalsOnHoldingResponse");
	private final static QName _GetSummaryByLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"GetSummaryByLotResponse");
	private final static QName _UpdateCompleteLotResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"UpdateCompleteLotResponse");
	private final static QName _FindLotsByDestinationLocationResponse_QNAME = new QName("http://api.zalleto.com/api/",
			"FindLotsByDestinationLocationResponse");
	private final static QName _FindLotsByDepartureLocationRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"FindLotsByDepartureLocationRequest");
	private final static QName _FindLotsByDestinationLocationRequest_QNAME = new QName("http://api.zalleto.com/api/",
			"FindLotsByDestinationLocationRequest");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.zalleto.api.production
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link GetCompleteLotByReferenceResponseStructure }
	 *
	 */
	public GetCompleteLotByReferenceResponseStructure createGetCompleteLotByReferenceResponseStructure() {
		// Every plain create method builds a new object on each call. Nothing is cached or shared
		// between calls, so changes one caller makes to its result never reach another caller's
		// result.
		return new GetCompleteLotByReferenceResponseStructure();
	}

	/**
	 * Create an instance of {@link GetCompleteLotRequestStructure }
	 *
	 */
	public GetCompleteLotRequestStructure createGetCompleteLotRequestStructure() {
		// A structure created here has no element name until it is passed to the matching wrapper
		// method below. On its own it carries content only.
		return new GetCompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link MergeIncompleteLotsResponseStructure }
	 *
	 */
	public MergeIncompleteLotsResponseStructure createMergeIncompleteLotsResponseStructure() {
		return new MergeIncompleteLotsResponseStructure();
	}

	/**
	 * Create an instance of {@link GetSummaryByLotRequestStructure }
	 *
	 */
	public GetSummaryByLotRequestStructure createGetSummaryByLotRequestStructure() {
		return new GetSummaryByLotRequestStructure();
	}

	/**
	 * Create an instance of {@link FindIncompleteLotsResponseStructure }
	 *
	 */
	public FindIncompleteLotsResponseStructure createFindIncompleteLotsResponseStructure() {
		return new FindIncompleteLotsResponseStructure();
	}

	/**
	 * Create an instance of {@link GetCompleteLotByReferenceRequestStructure }
	 *
	 */
	public GetCompleteLotByReferenceRequestStructure createGetCompleteLotByReferenceRequestStructure() {
		return new GetCompleteLotByReferenceRequestStructure();
	}

	/**
	 * Create an instance of {@link LotNotFoundFaultStructure }
	 *
	 */
	public LotNotFoundFaultStructure createLotNotFoundFaultStructure() {
		return new LotNotFoundFaultStructure();
	}

	/**
	 * Create an instance of {@link SplitIncompleteLotAtResponseStructure }
	 *
	 */
	public SplitIncompleteLotAtResponseStructure createSplitIncompleteLotAtResponseStructure() {
		return new SplitIncompleteLotAtResponseStructure();
	}

	/**
	 * Create an instance of {@link GetLotsByDestinationLocationResponseStructure }
	 *
	 */
	public GetLotsByDestinationLocationResponseStructure createGetLotsByDestinationLocationResponseStructure() {
		return new GetLotsByDestinationLocationResponseStructure();
	}

	/**
	 * Create an instance of {@link CreateIncompleteLotResponseStructure }
	 *
	 */
	public CreateIncompleteLotResponseStructure createCreateIncompleteLotResponseStructure() {
		return new CreateIncompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link MalformedRequestFaultStructure }
	 *
	 */
	public MalformedRequestFaultStructure createMalformedRequestFaultStructure() {
		return new MalformedRequestFaultStructure();
	}

	/**
	 * Create an instance of {@link UpdateIncompleteLotByReferenceRequestStructure }
	 *
	 */
	public UpdateIncompleteLotByReferenceRequestStructure createUpdateIncompleteLotByReferenceRequestStructure() {
		return new UpdateIncompleteLotByReferenceRequestStructure();
	}

	/**
	 * Create an instance of {@link FindCompleteLotsRequestStructure }
	 *
	 */
	public FindCompleteLotsRequestStructure createFindCompleteLotsRequestStructure() {
		return new FindCompleteLotsRequestStructure();
	}

	/**
	 * Create an instance of {@link GetCompleteLotsResponseStructure }
	 *
	 */
	public GetCompleteLotsResponseStructure createGetCompleteLotsResponseStructure() {
		return new GetCompleteLotsResponseStructure();
	}

	/**
	 * Create an instance of {@link FindCompleteLotsResponseStructure }
	 *
	 */
	public FindCompleteLotsResponseStructure createFindCompleteLotsResponseStructure() {
		return new FindCompleteLotsResponseStructure();
	}

	/**
	 * Create an instance of {@link GetAnimalsOnHoldingRequestStructure }
	 *
	 */
	public GetAnimalsOnHoldingRequestStructure createGetAnimalsOnHoldingRequestStructure() {
		return new GetAnimalsOnHoldingRequestStructure();
	}

	/**
	 * Create an instance of {@link FindIncompleteLotsRequestStructure }
	 *
	 */
	public FindIncompleteLotsRequestStructure createFindIncompleteLotsRequestStructure() {
		return new FindIncompleteLotsRequestStructure();
	}

	/**
	 * Create an instance of {@link SecurityFaultStructure }
	 *
	 */
	public SecurityFaultStructure createSecurityFaultStructure() {
		return new SecurityFaultStructure();
	}

	/**
	 * Create an instance of {@link DeleteIncompleteLotResponseStructure }
	 *
	 */
	public DeleteIncompleteLotResponseStructure createDeleteIncompleteLotResponseStructure() {
		return new DeleteIncompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link SplitIncompleteLotAtRequestStructure }
	 *
	 */
	public SplitIncompleteLotAtRequestStructure createSplitIncompleteLotAtRequestStructure() {
		return new SplitIncompleteLotAtRequestStructure();
	}

	/**
	 * Create an instance of {@link LotAlreadyExistsFaultStructure }
	 *
	 */
	public LotAlreadyExistsFaultStructure createLotAlreadyExistsFaultStructure() {
		// Fault structures are created the same way as request and response structures, with a
		// fresh object returned on every call.
		return new LotAlreadyExistsFaultStructure();
	}

	/**
	 * Create an instance of {@link GetLotsByDestinationLocationRequestStructure }
	 *
	 */
	public GetLotsByDestinationLocationRequestStructure createGetLotsByDestinationLocationRequestStructure() {
		return new GetLotsByDestinationLocationRequestStructure();
	}

	/**
	 * Create an instance of {@link GetIncompleteLotRequestStructure }
	 *
	 */
	public GetIncompleteLotRequestStructure createGetIncompleteLotRequestStructure() {
		return new GetIncompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link LotValidationFaultStructure }
	 *
	 */
	public LotValidationFaultStructure createLotValidationFaultStructure() {
		return new LotValidationFaultStructure();
	}

	/**
	 * Create an instance of {@link UpdateIncompleteLotRequestStructure }
	 *
	 */
	public UpdateIncompleteLotRequestStructure createUpdateIncompleteLotRequestStructure() {
		return new UpdateIncompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link UnsupportedSchemaVersionFaultStructure }
	 *
	 */
	public UnsupportedSchemaVersionFaultStructure createUnsupportedSchemaVersionFaultStructure() {
		return new UnsupportedSchemaVersionFaultStructure();
	}

	/**
	 * Create an instance of {@link GetCompleteLotResponseStructure }
	 *
	 */
	public GetCompleteLotResponseStructure createGetCompleteLotResponseStructure() {
		return new GetCompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link GetIncompleteLotResponseStructure }
	 *
	 */
	public GetIncompleteLotResponseStructure createGetIncompleteLotResponseStructure() {
		return new GetIncompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link CompleteLotRequestStructure }
	 *
	 */
	public CompleteLotRequestStructure createCompleteLotRequestStructure() {
		return new CompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link GetAnimalsOnHoldingResponseStructure }
	 *
	 */
	public GetAnimalsOnHoldingResponseStructure createGetAnimalsOnHoldingResponseStructure() {
		return new GetAnimalsOnHoldingResponseStructure();
	}

	/**
	 * Create an instance of {@link FindLotsByDepartureLocationResponseStructure }
	 *
	 */
	public FindLotsByDepartureLocationResponseStructure createFindLotsByDepartureLocationResponseStructure() {
		return new FindLotsByDepartureLocationResponseStructure();
	}

	/**
	 * Create an instance of {@link GetLotsByDepartureLocationResponseStructure }
	 *
	 */
	public GetLotsByDepartureLocationResponseStructure createGetLotsByDepartureLocationResponseStructure() {
		return new GetLotsByDepartureLocationResponseStructure();
	}

	/**
	 * Create an instance of {@link MergeIncompleteLotsRequestStructure }
	 *
	 */
	public MergeIncompleteLotsRequestStructure createMergeIncompleteLotsRequestStructure() {
		return new MergeIncompleteLotsRequestStructure();
	}

	/**
	 * Create an instance of {@link CompleteLotResponseStructure }
	 *
	 */
	public CompleteLotResponseStructure createCompleteLotResponseStructure() {
		return new CompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link UpdateCompleteLotResponseStructure }
	 *
	 */
	public UpdateCompleteLotResponseStructure createUpdateCompleteLotResponseStructure() {
		return new UpdateCompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link GetSummaryByLotResponseStructure }
	 *
	 */
	public GetSummaryByLotResponseStructure createGetSummaryByLotResponseStructure() {
		return new GetSummaryByLotResponseStructure();
	}

	/**
	 * Create an instance of {@link FindLotsByDestinationLocationRequestStructure }
	 *
	 */
	public FindLotsByDestinationLocationRequestStructure createFindLotsByDestinationLocationRequestStructure() {
		return new FindLotsByDestinationLocationRequestStructure();
	}

	/**
	 * Create an instance of {@link FindLotsByDestinationLocationResponseStructure }
	 *
	 */
	public FindLotsByDestinationLocationResponseStructure createFindLotsByDestinationLocationResponseStructure() {
		return new FindLotsByDestinationLocationResponseStructure();
	}

	/**
	 * Create an instance of {@link FindLotsByDepartureLocationRequestStructure }
	 *
	 */
	public FindLotsByDepartureLocationRequestStructure createFindLotsByDepartureLocationRequestStructure() {
		return new FindLotsByDepartureLocationRequestStructure();
	}

	/**
	 * Create an instance of {@link FindIncompleteLotDatesRequestStructure }
	 *
	 */
	public FindIncompleteLotDatesRequestStructure createFindIncompleteLotDatesRequestStructure() {
		return new FindIncompleteLotDatesRequestStructure();
	}

	/**
	 * Create an instance of {@link GetLotsByDepartureLocationRequestStructure }
	 *
	 */
	public GetLotsByDepartureLocationRequestStructure createGetLotsByDepartureLocationRequestStructure() {
		return new GetLotsByDepartureLocationRequestStructure();
	}

	/**
	 * Create an instance of {@link DeleteIncompleteLotRequestStructure }
	 *
	 */
	public DeleteIncompleteLotRequestStructure createDeleteIncompleteLotRequestStructure() {
		return new DeleteIncompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link GetIncompleteLotsRequestStructure }
	 *
	 */
	public GetIncompleteLotsRequestStructure createGetIncompleteLotsRequestStructure() {
		return new GetIncompleteLotsRequestStructure();
	}

	/**
	 * Create an instance of {@link GetCompleteLotsRequestStructure }
	 *
	 */
	public GetCompleteLotsRequestStructure createGetCompleteLotsRequestStructure() {
		return new GetCompleteLotsRequestStructure();
	}

	/**
	 * Create an instance of {@link CreateCompleteLotRequestStructure }
	 *
	 */
	public CreateCompleteLotRequestStructure createCreateCompleteLotRequestStructure() {
		return new CreateCompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link GetSummaryByMovementRequestStructure }
	 *
	 */
	public GetSummaryByMovementRequestStructure createGetSummaryByMovementRequestStructure() {
		return new GetSummaryByMovementRequestStructure();
	}

	/**
	 * Create an instance of {@link UpdateCompleteLotByReferenceRequestStructure }
	 *
	 */
	public UpdateCompleteLotByReferenceRequestStructure createUpdateCompleteLotByReferenceRequestStructure() {
		return new UpdateCompleteLotByReferenceRequestStructure();
	}

	/**
	 * Create an instance of {@link CreateCompleteLotResponseStructure }
	 *
	 */
	public CreateCompleteLotResponseStructure createCreateCompleteLotResponseStructure() {
		return new CreateCompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link CreateIncompleteLotRequestStructure }
	 *
	 */
	public CreateIncompleteLotRequestStructure createCreateIncompleteLotRequestStructure() {
		return new CreateIncompleteLotRequestStructure();
	}

	/**
	 * Create an instance of {@link UpdateIncompleteLotResponseStructure }
	 *
	 */
	public UpdateIncompleteLotResponseStructure createUpdateIncompleteLotResponseStructure() {
		return new UpdateIncompleteLotResponseStructure();
	}

	/**
	 * Create an instance of {@link FindIncompleteLotDatesResponseStructure }
	 *
	 */
	public FindIncompleteLotDatesResponseStructure createFindIncompleteLotDatesResponseStructure() {
		return new FindIncompleteLotDatesResponseStructure();
	}

	/**
	 * Create an instance of {@link GetIncompleteLotsResponseStructure }
	 *
	 */
	public GetIncompleteLotsResponseStructure createGetIncompleteLotsResponseStructure() {
		return new GetIncompleteLotsResponseStructure();
	}

	/**
	 * Create an instance of {@link GetSummaryByMovementResponseStructure }
	 *
	 */
	public GetSummaryByMovementResponseStructure createGetSummaryByMovementResponseStructure() {
		return new GetSummaryByMovementResponseStructure();
	}

	/**
	 * Create an instance of {@link UnmergeableLotsFaultStructure }
	 *
	 */
	public UnmergeableLotsFaultStructure createUnmergeableLotsFaultStructure() {
		return new UnmergeableLotsFaultStructure();
	}

	/**
	 * Create an instance of {@link FlockTagStructure }
	 *
	 */
	public FlockTagStructure createFlockTagStructure() {
		// None of the element wrappers below takes this type, so this class gives it no top-level
		// element name. It can be built here, but marshalling it alone needs a wrapper from
		// somewhere else.
		return new FlockTagStructure();
	}

	/**
	 * Create an instance of {@link TagReadingsStructure }
	 *
	 */
	public TagReadingsStructure createTagReadingsStructure() {
		return new TagReadingsStructure();
	}

	/**
	 * Create an instance of {@link LotsStructure }
	 *
	 */
	public LotsStructure createLotsStructure() {
		// Like the single lot type, the lot collection type has no element wrapper here. It is
		// created only as a plain object.
		return new LotsStructure();
	}

	/**
	 * Create an instance of {@link PigIdentityStructure }
	 *
	 */
	public PigIdentityStructure createPigIdentityStructure() {
		return new PigIdentityStructure();
	}

	/**
	 * Create an instance of {@link AbstractResponseStructure }
	 *
	 */
	public AbstractResponseStructure createAbstractResponseStructure() {
		// Although the name says Abstract, this type is created with new. It must stay a concrete
		// class with an accessible no-argument constructor, and declaring it abstract would stop
		// this factory compiling.
		return new AbstractResponseStructure();
	}

	/**
	 * Create an instance of {@link LotStructure }
	 *
	 */
	public LotStructure createLotStructure() {
		// No @XmlElementDecl in this class takes a LotStructure, so it has no top-level element
		// name in this factory.
		return new LotStructure();
	}

	/**
	 * Create an instance of {@link TransportInformationStructure }
	 *
	 */
	public TransportInformationStructure createTransportInformationStructure() {
		return new TransportInformationStructure();
	}

	/**
	 * Create an instance of {@link PigIdentitiesStructure }
	 *
	 */
	public PigIdentitiesStructure createPigIdentitiesStructure() {
		// PigIdentitiesStructure and PigIdentityStructure are distinct types, and this method
		// returns only the plural one.
		return new PigIdentitiesStructure();
	}

	/**
	 * Create an instance of {@link FlockTagsStructure }
	 *
	 */
	public FlockTagsStructure createFlockTagsStructure() {
		return new FlockTagsStructure();
	}

	/**
	 * Create an instance of {@link AnimalsStructure }
	 *
	 */
	public AnimalsStructure createAnimalsStructure() {
		return new AnimalsStructure();
	}

	/**
	 * Create an instance of {@link KeeperStructure }
	 *
	 */
	public KeeperStructure createKeeperStructure() {
		return new KeeperStructure();
	}

	/**
	 * Create an instance of {@link AbstractFaultStructure }
	 *
	 */
	public AbstractFaultStructure createAbstractFaultStructure() {
		// The fault base type is also instantiated with new, so the same rule applies: it must
		// remain concrete despite its name.
		return new AbstractFaultStructure();
	}

	/**
	 * Create an instance of {@link AbstractRequestStructure }
	 *
	 */
	public AbstractRequestStructure createAbstractRequestStructure() {
		// The request base type is instantiated directly as well, so it too has to stay a concrete
		// class with a no-argument constructor.
		return new AbstractRequestStructure();
	}

	/**
	 * Create an instance of {@link LotValidationErrorStructure }
	 *
	 */
	public LotValidationErrorStructure createLotValidationErrorStructure() {
		return new LotValidationErrorStructure();
	}

	/**
	 * Create an instance of {@link FCIStructure }
	 *
	 */
	public FCIStructure createFCIStructure() {
		return new FCIStructure();
	}

	/**
	 * Create an instance of {@link SummaryDatesStructure }
	 *
	 */
	public SummaryDatesStructure createSummaryDatesStructure() {
		return new SummaryDatesStructure();
	}

	/**
	 * Create an instance of {@link AnimalStructure }
	 *
	 */
	public AnimalStructure createAnimalStructure() {
		return new AnimalStructure();
	}

	/**
	 * Create an instance of {@link LotValidationErrorsStructure }
	 *
	 */
	public LotValidationErrorsStructure createLotValidationErrorsStructure() {
		return new LotValidationErrorsStructure();
	}

	/**
	 * Create an instance of {@link TagReadingStructure }
	 *
	 */
	public TagReadingStructure createTagReadingStructure() {
		// The single tag-reading type and TagReadingsStructure are separate classes. This method
		// builds only the single one.
		return new TagReadingStructure();
	}

	/**
	 * Create an instance of {@link SummaryDateStructure }
	 *
	 */
	public SummaryDateStructure createSummaryDateStructure() {
		// The singular summary-date type and the plural SummaryDatesStructure are separate
		// classes. Neither has an element wrapper in this class.
		return new SummaryDateStructure();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link LotAlreadyExistsFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "LotAlreadyExistsFault")
	public JAXBElement<LotAlreadyExistsFaultStructure> createLotAlreadyExistsFault(
			LotAlreadyExistsFaultStructure value) {
		// The null third argument is the scope. JAXBElement turns a null scope into GlobalScope,
		// which marks this as a top-level element of the namespace rather than one local to an
		// enclosing type. Every wrapper in this class passes null the same way, so every element
		// declared here is global.
		return new JAXBElement<>(_LotAlreadyExistsFault_QNAME, LotAlreadyExistsFaultStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetLotsByDestinationLocationRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetLotsByDestinationLocationRequest")
	public JAXBElement<GetLotsByDestinationLocationRequestStructure> createGetLotsByDestinationLocationRequest(
			GetLotsByDestinationLocationRequestStructure value) {
		// The declared class is passed explicitly because the generic type argument is erased at
		// run time. If value is an instance of a subclass of that class, the marshaller adds an
		// xsi:type attribute naming the subclass. The element name stays fixed while the runtime
		// content type varies.
		return new JAXBElement<>(_GetLotsByDestinationLocationRequest_QNAME,
				GetLotsByDestinationLocationRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteIncompleteLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "DeleteIncompleteLotResponse")
	public JAXBElement<DeleteIncompleteLotResponseStructure> createDeleteIncompleteLotResponse(
			DeleteIncompleteLotResponseStructure value) {
		// A null value is accepted. JAXBElement then reports isNil() as true, and the marshaller
		// writes the element marked with xsi:nil instead of leaving it out.
		return new JAXBElement<>(_DeleteIncompleteLotResponse_QNAME, DeleteIncompleteLotResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SplitIncompleteLotAtRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "SplitIncompleteLotAtRequest")
	public JAXBElement<SplitIncompleteLotAtRequestStructure> createSplitIncompleteLotAtRequest(
			SplitIncompleteLotAtRequestStructure value) {
		// The split request has its own constant. Its response is declared separately, so each
		// direction must be wrapped with its own method.
		return new JAXBElement<>(_SplitIncompleteLotAtRequest_QNAME, SplitIncompleteLotAtRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetCompleteLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetCompleteLotResponse")
	public JAXBElement<GetCompleteLotResponseStructure> createGetCompleteLotResponse(
			GetCompleteLotResponseStructure value) {
		// The element name comes from the wrapper, not from the structure. Marshalling the
		// returned element writes it under the GetCompleteLotResponse name in the service
		// namespace.
		return new JAXBElement<>(_GetCompleteLotResponse_QNAME, GetCompleteLotResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetIncompleteLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetIncompleteLotResponse")
	public JAXBElement<GetIncompleteLotResponseStructure> createGetIncompleteLotResponse(
			GetIncompleteLotResponseStructure value) {
		return new JAXBElement<>(_GetIncompleteLotResponse_QNAME, GetIncompleteLotResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetIncompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetIncompleteLotRequest")
	public JAXBElement<GetIncompleteLotRequestStructure> createGetIncompleteLotRequest(
			GetIncompleteLotRequestStructure value) {
		return new JAXBElement<>(_GetIncompleteLotRequest_QNAME, GetIncompleteLotRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link LotValidationFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "LotValidationFault")
	public JAXBElement<LotValidationFaultStructure> createLotValidationFault(LotValidationFaultStructure value) {
		// Fault elements are wrapped exactly like requests and responses. Nothing in this factory
		// tells them apart except the local name and the structure type.
		return new JAXBElement<>(_LotValidationFault_QNAME, LotValidationFaultStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UnsupportedSchemaVersionFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UnsupportedSchemaVersionFault")
	public JAXBElement<UnsupportedSchemaVersionFaultStructure> createUnsupportedSchemaVersionFault(
			UnsupportedSchemaVersionFaultStructure value) {
		// The unsupported schema version fault is wrapped with the same global scope as the other
		// faults. Its element name lives in the same namespace.
		return new JAXBElement<>(_UnsupportedSchemaVersionFault_QNAME, UnsupportedSchemaVersionFaultStructure.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UpdateIncompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UpdateIncompleteLotRequest")
	public JAXBElement<UpdateIncompleteLotRequestStructure> createUpdateIncompleteLotRequest(
			UpdateIncompleteLotRequestStructure value) {
		return new JAXBElement<>(_UpdateIncompleteLotRequest_QNAME, UpdateIncompleteLotRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SplitIncompleteLotAtResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "SplitIncompleteLotAtResponse")
	public JAXBElement<SplitIncompleteLotAtResponseStructure> createSplitIncompleteLotAtResponse(
			SplitIncompleteLotAtResponseStructure value) {
		return new JAXBElement<>(_SplitIncompleteLotAtResponse_QNAME, SplitIncompleteLotAtResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindIncompleteLotsResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindIncompleteLotsResponse")
	public JAXBElement<FindIncompleteLotsResponseStructure> createFindIncompleteLotsResponse(
			FindIncompleteLotsResponseStructure value) {
		return new JAXBElement<>(_FindIncompleteLotsResponse_QNAME, FindIncompleteLotsResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetCompleteLotByReferenceRequestStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetCompleteLotByReferenceRequest")
	public JAXBElement<GetCompleteLotByReferenceRequestStructure> createGetCompleteLotByReferenceRequest(
			GetCompleteLotByReferenceRequestStructure value) {
		// By-reference lookups are separate elements from the plain ones, each with its own
		// request and response types. GetCompleteLotByReferenceRequest and GetCompleteLotRequest
		// never share a QName.
		return new JAXBElement<>(_GetCompleteLotByReferenceRequest_QNAME,
				GetCompleteLotByReferenceRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link LotNotFoundFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "LotNotFoundFault")
	public JAXBElement<LotNotFoundFaultStructure> createLotNotFoundFault(LotNotFoundFaultStructure value) {
		// The lot-not-found fault has no scope or extra attributes set here. Only its name,
		// declared type and value are given.
		return new JAXBElement<>(_LotNotFoundFault_QNAME, LotNotFoundFaultStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetLotsByDestinationLocationResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetLotsByDestinationLocationResponse")
	public JAXBElement<GetLotsByDestinationLocationResponseStructure> createGetLotsByDestinationLocationResponse(
			GetLotsByDestinationLocationResponseStructure value) {
		return new JAXBElement<>(_GetLotsByDestinationLocationResponse_QNAME,
				GetLotsByDestinationLocationResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetCompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetCompleteLotRequest")
	public JAXBElement<GetCompleteLotRequestStructure> createGetCompleteLotRequest(
			GetCompleteLotRequestStructure value) {
		// Each wrapper's parameter type ties it to exactly one element. The compiler rejects
		// passing, for example, a GetCompleteLotByReferenceRequestStructure here, so choosing the
		// method is what chooses the element name.
		return new JAXBElement<>(_GetCompleteLotRequest_QNAME, GetCompleteLotRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetCompleteLotByReferenceResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetCompleteLotByReferenceResponse")
	public JAXBElement<GetCompleteLotByReferenceResponseStructure> createGetCompleteLotByReferenceResponse(
			GetCompleteLotByReferenceResponseStructure value) {
		return new JAXBElement<>(_GetCompleteLotByReferenceResponse_QNAME,
				GetCompleteLotByReferenceResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link MergeIncompleteLotsResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "MergeIncompleteLotsResponse")
	public JAXBElement<MergeIncompleteLotsResponseStructure> createMergeIncompleteLotsResponse(
			MergeIncompleteLotsResponseStructure value) {
		return new JAXBElement<>(_MergeIncompleteLotsResponse_QNAME, MergeIncompleteLotsResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetSummaryByLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetSummaryByLotRequest")
	public JAXBElement<GetSummaryByLotRequestStructure> createGetSummaryByLotRequest(
			GetSummaryByLotRequestStructure value) {
		return new JAXBElement<>(_GetSummaryByLotRequest_QNAME, GetSummaryByLotRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindCompleteLotsResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindCompleteLotsResponse")
	public JAXBElement<FindCompleteLotsResponseStructure> createFindCompleteLotsResponse(
			FindCompleteLotsResponseStructure value) {
		return new JAXBElement<>(_FindCompleteLotsResponse_QNAME, FindCompleteLotsResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link SecurityFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "SecurityFault")
	public JAXBElement<SecurityFaultStructure> createSecurityFault(SecurityFaultStructure value) {
		// The security fault uses the same shared namespace as every other element here. Within
		// this class, only the local part separates one element from another.
		return new JAXBElement<>(_SecurityFault_QNAME, SecurityFaultStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindIncompleteLotsRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindIncompleteLotsRequest")
	public JAXBElement<FindIncompleteLotsRequestStructure> createFindIncompleteLotsRequest(
			FindIncompleteLotsRequestStructure value) {
		return new JAXBElement<>(_FindIncompleteLotsRequest_QNAME, FindIncompleteLotsRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetAnimalsOnHoldingRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetAnimalsOnHoldingRequest")
	public JAXBElement<GetAnimalsOnHoldingRequestStructure> createGetAnimalsOnHoldingRequest(
			GetAnimalsOnHoldingRequestStructure value) {
		return new JAXBElement<>(_GetAnimalsOnHoldingRequest_QNAME, GetAnimalsOnHoldingRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link MalformedRequestFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "MalformedRequestFault")
	public JAXBElement<MalformedRequestFaultStructure> createMalformedRequestFault(
			MalformedRequestFaultStructure value) {
		// The malformed request fault follows the same pattern as the other faults. The structure
		// passed in supplies all of its content.
		return new JAXBElement<>(_MalformedRequestFault_QNAME, MalformedRequestFaultStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateIncompleteLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "CreateIncompleteLotResponse")
	public JAXBElement<CreateIncompleteLotResponseStructure> createCreateIncompleteLotResponse(
			CreateIncompleteLotResponseStructure value) {
		return new JAXBElement<>(_CreateIncompleteLotResponse_QNAME, CreateIncompleteLotResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindCompleteLotsRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindCompleteLotsRequest")
	public JAXBElement<FindCompleteLotsRequestStructure> createFindCompleteLotsRequest(
			FindCompleteLotsRequestStructure value) {
		return new JAXBElement<>(_FindCompleteLotsRequest_QNAME, FindCompleteLotsRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetCompleteLotsResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetCompleteLotsResponse")
	public JAXBElement<GetCompleteLotsResponseStructure> createGetCompleteLotsResponse(
			GetCompleteLotsResponseStructure value) {
		// Plural and singular names are distinct elements. GetCompleteLotsResponse here and
		// GetCompleteLotResponse differ by one letter in the local part, which is enough for QName
		// equality to treat them as unrelated.
		return new JAXBElement<>(_GetCompleteLotsResponse_QNAME, GetCompleteLotsResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UpdateIncompleteLotByReferenceRequestStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UpdateIncompleteLotByReferenceRequest")
	public JAXBElement<UpdateIncompleteLotByReferenceRequestStructure> createUpdateIncompleteLotByReferenceRequest(
			UpdateIncompleteLotByReferenceRequestStructure value) {
		// The by-reference update for incomplete lots has its own element. The plain update
		// request is declared separately with a different structure type.
		return new JAXBElement<>(_UpdateIncompleteLotByReferenceRequest_QNAME,
				UpdateIncompleteLotByReferenceRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetSummaryByMovementRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetSummaryByMovementRequest")
	public JAXBElement<GetSummaryByMovementRequestStructure> createGetSummaryByMovementRequest(
			GetSummaryByMovementRequestStructure value) {
		return new JAXBElement<>(_GetSummaryByMovementRequest_QNAME, GetSummaryByMovementRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateCompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "CreateCompleteLotRequest")
	public JAXBElement<CreateCompleteLotRequestStructure> createCreateCompleteLotRequest(
			CreateCompleteLotRequestStructure value) {
		return new JAXBElement<>(_CreateCompleteLotRequest_QNAME, CreateCompleteLotRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetCompleteLotsRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetCompleteLotsRequest")
	public JAXBElement<GetCompleteLotsRequestStructure> createGetCompleteLotsRequest(
			GetCompleteLotsRequestStructure value) {
		// GetCompleteLotsRequest is likewise distinct from GetCompleteLotRequest. Swapping the
		// constants between these two methods would compile but would emit the wrong element name.
		return new JAXBElement<>(_GetCompleteLotsRequest_QNAME, GetCompleteLotsRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateCompleteLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "CreateCompleteLotResponse")
	public JAXBElement<CreateCompleteLotResponseStructure> createCreateCompleteLotResponse(
			CreateCompleteLotResponseStructure value) {
		return new JAXBElement<>(_CreateCompleteLotResponse_QNAME, CreateCompleteLotResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UpdateCompleteLotByReferenceRequestStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UpdateCompleteLotByReferenceRequest")
	public JAXBElement<UpdateCompleteLotByReferenceRequestStructure> createUpdateCompleteLotByReferenceRequest(
			UpdateCompleteLotByReferenceRequestStructure value) {
		// The by-reference update for complete lots is declared here, while the plain complete-lot
		// update response has its own element further down. Each name maps to exactly one
		// structure type in this class.
		return new JAXBElement<>(_UpdateCompleteLotByReferenceRequest_QNAME,
				UpdateCompleteLotByReferenceRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindIncompleteLotDatesRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindIncompleteLotDatesRequest")
	public JAXBElement<FindIncompleteLotDatesRequestStructure> createFindIncompleteLotDatesRequest(
			FindIncompleteLotDatesRequestStructure value) {
		// The incomplete-lot dates request is separate from the incomplete-lots search request.
		// Both start with FindIncompleteLot, but the local parts are not equal.
		return new JAXBElement<>(_FindIncompleteLotDatesRequest_QNAME, FindIncompleteLotDatesRequestStructure.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetIncompleteLotsRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetIncompleteLotsRequest")
	public JAXBElement<GetIncompleteLotsRequestStructure> createGetIncompleteLotsRequest(
			GetIncompleteLotsRequestStructure value) {
		return new JAXBElement<>(_GetIncompleteLotsRequest_QNAME, GetIncompleteLotsRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link DeleteIncompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "DeleteIncompleteLotRequest")
	public JAXBElement<DeleteIncompleteLotRequestStructure> createDeleteIncompleteLotRequest(
			DeleteIncompleteLotRequestStructure value) {
		// Delete is declared only for incomplete lots in this class. There is no complete-lot
		// delete element to wrap.
		return new JAXBElement<>(_DeleteIncompleteLotRequest_QNAME, DeleteIncompleteLotRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetLotsByDepartureLocationRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetLotsByDepartureLocationRequest")
	public JAXBElement<GetLotsByDepartureLocationRequestStructure> createGetLotsByDepartureLocationRequest(
			GetLotsByDepartureLocationRequestStructure value) {
		// Departure and destination lookups come as mirrored pairs, GetLotsBy and FindLotsBy. Each
		// of the four request names and four response names has its own constant, so a mix-up
		// between mirrored methods changes the element emitted without any compile error.
		return new JAXBElement<>(_GetLotsByDepartureLocationRequest_QNAME,
				GetLotsByDepartureLocationRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UnmergeableLotsFaultStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UnmergeableLotsFault")
	public JAXBElement<UnmergeableLotsFaultStructure> createUnmergeableLotsFault(UnmergeableLotsFaultStructure value) {
		// The unmergeable-lots fault type is used only by this wrapper in this class. The merge
		// request and response have their own structure types.
		return new JAXBElement<>(_UnmergeableLotsFault_QNAME, UnmergeableLotsFaultStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CreateIncompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "CreateIncompleteLotRequest")
	public JAXBElement<CreateIncompleteLotRequestStructure> createCreateIncompleteLotRequest(
			CreateIncompleteLotRequestStructure value) {
		return new JAXBElement<>(_CreateIncompleteLotRequest_QNAME, CreateIncompleteLotRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UpdateIncompleteLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UpdateIncompleteLotResponse")
	public JAXBElement<UpdateIncompleteLotResponseStructure> createUpdateIncompleteLotResponse(
			UpdateIncompleteLotResponseStructure value) {
		return new JAXBElement<>(_UpdateIncompleteLotResponse_QNAME, UpdateIncompleteLotResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindIncompleteLotDatesResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindIncompleteLotDatesResponse")
	public JAXBElement<FindIncompleteLotDatesResponseStructure> createFindIncompleteLotDatesResponse(
			FindIncompleteLotDatesResponseStructure value) {
		return new JAXBElement<>(_FindIncompleteLotDatesResponse_QNAME, FindIncompleteLotDatesResponseStructure.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetIncompleteLotsResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetIncompleteLotsResponse")
	public JAXBElement<GetIncompleteLotsResponseStructure> createGetIncompleteLotsResponse(
			GetIncompleteLotsResponseStructure value) {
		return new JAXBElement<>(_GetIncompleteLotsResponse_QNAME, GetIncompleteLotsResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetSummaryByMovementResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetSummaryByMovementResponse")
	public JAXBElement<GetSummaryByMovementResponseStructure> createGetSummaryByMovementResponse(
			GetSummaryByMovementResponseStructure value) {
		// Summary lookups come in two forms, by movement and by lot, each with separate request
		// and response elements and structure types.
		return new JAXBElement<>(_GetSummaryByMovementResponse_QNAME, GetSummaryByMovementResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetLotsByDepartureLocationResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetLotsByDepartureLocationResponse")
	public JAXBElement<GetLotsByDepartureLocationResponseStructure> createGetLotsByDepartureLocationResponse(
			GetLotsByDepartureLocationResponseStructure value) {
		return new JAXBElement<>(_GetLotsByDepartureLocationResponse_QNAME,
				GetLotsByDepartureLocationResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CompleteLotResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "CompleteLotResponse")
	public JAXBElement<CompleteLotResponseStructure> createCompleteLotResponse(CompleteLotResponseStructure value) {
		return new JAXBElement<>(_CompleteLotResponse_QNAME, CompleteLotResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link MergeIncompleteLotsRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "MergeIncompleteLotsRequest")
	public JAXBElement<MergeIncompleteLotsRequestStructure> createMergeIncompleteLotsRequest(
			MergeIncompleteLotsRequestStructure value) {
		// The merge request and its response are separate elements. The unmergeable-lots fault is
		// a third element with its own fault structure.
		return new JAXBElement<>(_MergeIncompleteLotsRequest_QNAME, MergeIncompleteLotsRequestStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link CompleteLotRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "CompleteLotRequest")
	public JAXBElement<CompleteLotRequestStructure> createCompleteLotRequest(CompleteLotRequestStructure value) {
		// CompleteLotRequest is a separate element from CreateCompleteLotRequest. The constants
		// differ in their local part, so one cannot be read back as the other.
		return new JAXBElement<>(_CompleteLotRequest_QNAME, CompleteLotRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindLotsByDepartureLocationResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindLotsByDepartureLocationResponse")
	public JAXBElement<FindLotsByDepartureLocationResponseStructure> createFindLotsByDepartureLocationResponse(
			FindLotsByDepartureLocationResponseStructure value) {
		return new JAXBElement<>(_FindLotsByDepartureLocationResponse_QNAME,
				FindLotsByDepartureLocationResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetAnimalsOnHoldingResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetAnimalsOnHoldingResponse")
	public JAXBElement<GetAnimalsOnHoldingResponseStructure> createGetAnimalsOnHoldingResponse(
			GetAnimalsOnHoldingResponseStructure value) {
		// The animals-on-holding response pairs with its request declared earlier. Each has its
		// own QName constant and structure type.
		return new JAXBElement<>(_GetAnimalsOnHoldingResponse_QNAME, GetAnimalsOnHoldingResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link GetSummaryByLotResponseStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "GetSummaryByLotResponse")
	public JAXBElement<GetSummaryByLotResponseStructure> createGetSummaryByLotResponse(
			GetSummaryByLotResponseStructure value) {
		// This response pairs with GetSummaryByLotRequest. The movement-based summary response is
		// a different element with a different type.
		return new JAXBElement<>(_GetSummaryByLotResponse_QNAME, GetSummaryByLotResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link UpdateCompleteLotResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "UpdateCompleteLotResponse")
	public JAXBElement<UpdateCompleteLotResponseStructure> createUpdateCompleteLotResponse(
			UpdateCompleteLotResponseStructure value) {
		return new JAXBElement<>(_UpdateCompleteLotResponse_QNAME, UpdateCompleteLotResponseStructure.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindLotsByDestinationLocationResponseStructure }{@code >}}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindLotsByDestinationLocationResponse")
	public JAXBElement<FindLotsByDestinationLocationResponseStructure> createFindLotsByDestinationLocationResponse(
			FindLotsByDestinationLocationResponseStructure value) {
		return new JAXBElement<>(_FindLotsByDestinationLocationResponse_QNAME,
				FindLotsByDestinationLocationResponseStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindLotsByDepartureLocationRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindLotsByDepartureLocationRequest")
	public JAXBElement<FindLotsByDepartureLocationRequestStructure> createFindLotsByDepartureLocationRequest(
			FindLotsByDepartureLocationRequestStructure value) {
		// FindLotsByDepartureLocationRequest must not be confused with
		// GetLotsByDepartureLocationRequest. The two differ only in the leading verb, and each
		// maps to its own structure type.
		return new JAXBElement<>(_FindLotsByDepartureLocationRequest_QNAME,
				FindLotsByDepartureLocationRequestStructure.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link FindLotsByDestinationLocationRequestStructure }{@code >}
	 *
	 */
	@XmlElementDecl(namespace = "http://api.zalleto.com/api/", name = "FindLotsByDestinationLocationRequest")
	public JAXBElement<FindLotsByDestinationLocationRequestStructure> createFindLotsByDestinationLocationRequest(
			FindLotsByDestinationLocationRequestStructure value) {
		// JAXB takes the element's type from this method's signature. The parameter type, the
		// JAXBElement type argument and the class literal must therefore all name the same
		// structure. Changing one without the others makes the registry disagree with the objects
		// it actually builds.
		return new JAXBElement<>(_FindLotsByDestinationLocationRequest_QNAME,
				FindLotsByDestinationLocationRequestStructure.class, null, value);
	}

}
