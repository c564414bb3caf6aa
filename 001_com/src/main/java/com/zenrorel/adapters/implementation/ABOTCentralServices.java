/*
 * Checks the license by a configured method, then loads Spring beans marked with
 * ABotAdapterHandler and indexes them by bean id and by upper-case adapter name. It also splits
 * them into a priority-ordered group and a generic group (priority -1). Initialization submits the
 * requested prioritised adapters, plus auto-boot ones, in ascending priority order, then the
 * requested generic ones, to a thread pool. It waits on each result and then passes each
 * initialized non-auto-boot adapter its part of the test data file whose path is held in the
 * shared cache. Cleanup walks the initialized names from newest to oldest, and performExecution
 * runs the steps of a referenced feature file through the cached Cucumber runtime while building
 * an HTML step report. All of this shares state through instance lists and maps on one lazily
 * created instance and through keys in the ABOTBaseCache singleton.
 */
package com.zenrorel.adapters.implementation;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.data.I_ABOTCommonConstants;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.interceptor.ABotLocalLicenseValidator;
import com.zenrorel.adapters.lifecycle.ABOTAdapterInitializer;
import com.zenrorel.adapters.lifecycle.ABotAdapterResourceCleanerJob;
import com.zenrorel.adapters.lifecycle.AdapterAutoBootUp;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.adapters.utilities.SignatureVerification;

import cucumber.api.Scenario;
import cucumber.runtime.RuntimeOptions;
import cucumber.runtime.io.MultiLoader;
import cucumber.runtime.io.ResourceLoader;
import cucumber.runtime.model.CucumberFeature;
import cucumber.runtime.model.CucumberScenario;

import gherkin.formatter.model.DataTableRow;
import gherkin.formatter.model.Step;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Implementing I_ABOTCommonConstants makes that interface's constants usable here without
 * qualification; all working state lives in instance fields of the single instance handed out by
 * getInstance.
 */
public class ABOTCentralServices implements I_ABOTCommonConstants {
    /**
     * Assigned only inside getInstance; if construction throws it stays null, and getInstance then
     * returns null to every caller until a later call succeeds.
     */
    private static ABOTCentralServices abotCentralServicesObj = null; // Created only one object.
    private static final Logger abotLogger = LogManager.getLogger(ABOTCentralServices.class);

    /***
     * This map stores Adapter bean details available in ABot which have the
     * annotation @ABotAdapterHandler and in this map adapter bean id considered as
     * key.
     */
    private Map<String, Object> abotAdapterHandlerAnnotatedBeansByBeanIdMap = new HashMap<>();

    /***
     * This map stores Adapter bean details available in ABot which have the
     * annotation @ABotAdapterHandler and in this map adapter name considered as
     * key.
     */

    private Map<String, Object> abotAdapterHandlerAnnotatedBeansByNameMap = new HashMap<>();

    /***
     * This map stores Adapter name and adapter bean details which requires to be
     * initialised automatically based on the AdapterAutoBootUp Interface
     */
    private Map<String, Object> autoInitializeAdaptersMap = new HashMap<>();

    /***
     * It stores all initialised adapters name steps are used for this adapters.
     */
    private List<String> initializedAdaptersName = new ArrayList<>();

    /***
     * This list will be used to check this adapter is already initialized or not
     * so that that same adapter should not be considered for initialization and
     * deinitialization again.
     */
    private List<String> adaptersNamesToBeDeinitialized = new ArrayList<>();

    /***
     * List to store name of adapter for which test data has been loaded
     */
    private List<String> testDataLoadedAdapters = new ArrayList<>();

    /***
     * To store important information, so that it can be used across all ABot.
     */
    private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

    /***
     * Reading ABot properties config file using ABotConfigurationPropertiesExtractor
     * create as a singleton object.
     */
    private ABotConfigurationPropertiesExtractor configExtractor = ABotConfigurationPropertiesExtractor.getInstance();
    /**
     * Holds only adapters whose priority order is -1, keyed by upper-case adapter name;
     * initializeABOTAdapters submits an entry from here only when its name appears in the
     * requested list.
     */
    private TreeMap<String, Object> genericTypeAdapterBeansByName = new TreeMap<>();
    /**
     * TreeMap keeps its keys in ascending order, so here the adapter priority
     * number is the key and the adapter bean is the value.
     */
    private TreeMap<Integer, Object> adapterBeanByAscendingPriorityNo = new TreeMap<>();
    /***
     * This list will contain all available adapter name
     */
    private List<String> allAdaptersName = new ArrayList<>();

	/**
	 * This list stack will be used to populate the feature file name/path which is
	 * called from current feature file
	 */
	private java.util.Stack<String> referenceFFCalledStack = new Stack<>();

    /**
     * To specify that test data loading, executions all test steps, cleaning of all
     * resources are completed and time when user wants to run/executing some more
     * steps, just before that time it required to initialized user specified adapteres
     * so this flag will be used to check whether initialization steps should be
     * executed or not.
     */
    private boolean featureFileExecutionCompleted = false;

    /**
     * Private so that instances come only from getInstance; the field initializers run here and
     * fetch the cache and configuration singletons.
     */
    private ABOTCentralServices() {
    }

    private static int currentFeature = 0;

    /**
     * Returns the shared instance, creating it on first use; the second null check inside the
     * class lock keeps two threads racing on the first call from both constructing an instance.
     */
    public static ABOTCentralServices getInstance() {
        if (abotCentralServicesObj == null) {
            synchronized (ABOTCentralServices.class) {
                if (abotCentralServicesObj == null) {
                    try {
                        /* calling private constructor to create ABOTCentralServices object */
                        abotLogger.trace("Initializing ABOT-Base service...");
                        abotCentralServicesObj = new ABOTCentralServices();
                    } catch (Exception ex) {
                        // Only a message is logged, not the exception; the field stays null and
                        // null is returned below.
                        abotLogger.error("Error occurred while initializing ABOT-Base service. ");
                    }
                }
            }
        }

        // Can be null when construction failed, so callers that dereference the result at once
        // would throw NullPointerException.
        return abotCentralServicesObj;
    }

    /**
     * Check whether ABot license is valid prior to abot adapter loading, if it is
     * valid then get required information about annotated adapter beans to be
     * collected
     *
     * @return ABOTResponse
     */
    private ABOTResponse populateAdapterCollectionByName() {

        // Built with the no-argument constructor; success is set true only at the very end, so
        // every early return carries the fault details set just before it.
        ABOTResponse adapterInfoCollectionErrorMsg = new ABOTBaseResponse();
        try {
            // The property picks the license check; a null or blank value fails at once with a
            // fault, before any adapter bean is loaded.
            String licenseValidationMethod = configExtractor.getProperty("SIGNATURE.VALIDATE.METHOD");
            if (null == licenseValidationMethod || "".equals(licenseValidationMethod.trim())) {
                abotLogger.error("No valid license validation method found. Accepted values are {}  or {}; Found {}",
                        "SERVER", "FILE", "NULL");
                adapterInfoCollectionErrorMsg.setFaultDetails(
                        "No valid license validation method found. Accepted value is SERVER or FILE; Found NULL");
                return adapterInfoCollectionErrorMsg;
            }
            // String switch comparison is exact and case-sensitive, so a value such as "server" or
            // "File" reaches the default branch and is rejected.
            switch (licenseValidationMethod) {
                case "SERVER":
                    // On the SERVER path the validator's own response object replaces the local
                    // one; on success that same object is later marked successful and returned.
                    adapterInfoCollectionErrorMsg = ABotLocalLicenseValidator.validateLocalLicense();
                    abotLogger.debug("After validatation of ABot License.");
                    if (!adapterInfoCollectionErrorMsg.isSuccess()) {
                        abotLogger.trace("During License validation, full error report: "
                                + adapterInfoCollectionErrorMsg.getFaultResponseForReport());
                        return adapterInfoCollectionErrorMsg;
                    }
                    abotLogger.info("You have valid ABot license.");
                    break;
                case "FILE":
                    int validSignature;
                    validSignature = SignatureVerification.verifyingSignature();

                    // Any nonzero verification code counts as failure, and the code is put in the
                    // message; for example a code of 2 produces "signature verification failed
                    // (2)".
                    if (validSignature != 0) {
                        adapterInfoCollectionErrorMsg.setFaultDetails("INVALID_LICENSE",
                                "ABot signature verification failed (" + validSignature + "); Please update signature file");
                        return adapterInfoCollectionErrorMsg;
                    }
                    break;
                default:
                    abotLogger.error("No valid license validation method found. Accepted value are {}  or {}; Found {}",
                            "SERVER", "FILE", licenseValidationMethod);
                    adapterInfoCollectionErrorMsg.setFaultDetails(
                            "No valid license validation method found. Accepted value are SERVER or FILE; Found "
                                    + licenseValidationMethod);
                    return adapterInfoCollectionErrorMsg;
            }
            // Beans are processed only when either map is still empty; once both are filled, later
            // calls pass the license check and go straight to success without touching the maps or
            // name lists.
            if (abotAdapterHandlerAnnotatedBeansByBeanIdMap.isEmpty() || abotAdapterHandlerAnnotatedBeansByNameMap.isEmpty()) {
                abotLogger.trace("Loading ABOT Adapters...");
                abotLogger.trace("Entries in ABot Adapter Handler Annotated Beans By BeanId Map are: "
                        + abotAdapterHandlerAnnotatedBeansByBeanIdMap);

                if (abotAdapterHandlerAnnotatedBeansByBeanIdMap.isEmpty()) {
                    // Builds a new Spring context from every XML file under beancontext on the
                    // classpath and keeps only the beans carrying ABotAdapterHandler; the context
                    // itself is not kept, only the bean map.
                    Map<String, Object> annotatedAdapterBeans = new ClassPathXmlApplicationContext(
                            "classpath*:beancontext/*.xml").getBeansWithAnnotation(ABotAdapterHandler.class);
                    abotLogger.trace(
                            "Adapter bean details retrieved through populateAdapterCollectionByName() method are:  "
                                    + annotatedAdapterBeans);
                    abotAdapterHandlerAnnotatedBeansByBeanIdMap.putAll(annotatedAdapterBeans);
                    abotLogger.debug("ABotAdapterHandler annotated adapters bean details available in ABot are: "
                            + abotAdapterHandlerAnnotatedBeansByBeanIdMap);
                }
                abotLogger.debug(
                        "Adapter beans retrieved are: " + abotAdapterHandlerAnnotatedBeansByBeanIdMap.keySet());

                // Each bean is cast to I_ABOTAdapter; a bean of another type throws
                // ClassCastException, which the outer catch reports as ADAPTER_COULD_NOT_LOAD.
                for (String adapterBeanId : abotAdapterHandlerAnnotatedBeansByBeanIdMap.keySet()) {
                    I_ABOTAdapter annotatedAdapter = (I_ABOTAdapter) abotAdapterHandlerAnnotatedBeansByBeanIdMap.get(adapterBeanId);

                    // Check is added to handle NULL for some of the beans in the project
                    abotLogger.trace("annotatedAdapter:::" + annotatedAdapter);
                    // A null bean stops the whole load; its message is appended to any message
                    // already on the response rather than replacing it.
                    if (null == annotatedAdapter) {
                        adapterInfoCollectionErrorMsg.setFaultDetails("ADAPTER_NOT_MENTIONED", adapterInfoCollectionErrorMsg.getMessage()
                                + "Not able to retrieve adapter information for Adapter Bean Id: " + adapterBeanId);
                        abotLogger.error(adapterInfoCollectionErrorMsg.getFaultResponseForReport());
                        return adapterInfoCollectionErrorMsg;
                    }
                    String annotatedAdapterName = annotatedAdapter.getAdapterName();
                    // The priority order decides the group: -1 means generic, any other number is
                    // a key in the ascending priority map.
                    int adapterOrder = annotatedAdapter.getAdapterPriorityOrder();
                    abotLogger.trace("AnnotatedAdapterName is: " + annotatedAdapterName + " and AdapterOrder is: " + adapterOrder);

                    // A blank name aborts the load with ADAPTER_NOT_MENTIONED, but entries added
                    // for beans seen earlier in this loop stay in the maps and lists.
                    if (!StringUtils.isBlank(annotatedAdapterName)) {
                        allAdaptersName.add(annotatedAdapterName);
                        /***
                         * Adapter names are specified in upper case so keeping the Map key also in Upper case
                         * to avoid any mismatches.
                         */
                        abotAdapterHandlerAnnotatedBeansByNameMap.put(annotatedAdapterName.toUpperCase(),
                                annotatedAdapter);
                        /***
                         * Adapters with order -1 are generic and keyed by upper case name; the others
                         * are keyed by their priority number.
                         */
                        if (adapterOrder == -1) {
                            // Generic adapters are keyed by upper-case name, so lookups from the
                            // feature file must trim and upper-case the requested name to match.
                            genericTypeAdapterBeansByName.put(annotatedAdapterName.toUpperCase(), annotatedAdapter);
                        } else {
                            // TreeMap keys are unique, so if two adapters declare the same order,
                            // e.g. both 2, the one iterated later replaces the first here, while
                            // both remain in the name map.
                            adapterBeanByAscendingPriorityNo.put(adapterOrder, annotatedAdapter);
                        }

                        if (annotatedAdapter instanceof AdapterAutoBootUp) {
                            // Auto-boot adapters are keyed by upper-case bean id, not by adapter
                            // name; initializeABOTAdapters uses this map only for its size when
                            // sizing the thread pool.
                            autoInitializeAdaptersMap.put(adapterBeanId.toUpperCase(), annotatedAdapter);
                            abotLogger.debug("ABOT Auto Adapter Found : " + annotatedAdapterName + " [AdapterSpringBeanID:"
                                    + adapterBeanId + " ]");
                        } else {
                            abotLogger.debug(
                                    "ABOT Adapter Found : " + annotatedAdapterName + " [AdapterSpringBeanID:" + adapterBeanId + " ]");
                        }

                    } else {
                        adapterInfoCollectionErrorMsg
                                .setFaultDetails("ADAPTER_NOT_MENTIONED", adapterInfoCollectionErrorMsg.getMessage()
                                        + "No Adapter name found for Adapter Bean Id: " + adapterBeanId);
                        abotLogger.error(adapterInfoCollectionErrorMsg.getFaultResponseForReport());
                        return adapterInfoCollectionErrorMsg;
                    }
                }
            }
            // Reached when the license passed and either every bean was indexed without fault or
            // the maps were already filled.
            adapterInfoCollectionErrorMsg.setSuccess(true);
        } catch (Exception ex) {
            // Catches anything thrown while loading, such as a Spring context failure or a failed
            // cast, and turns it into ADAPTER_COULD_NOT_LOAD.
            adapterInfoCollectionErrorMsg.setFaultDetails("ADAPTER_COULD_NOT_LOAD",
                    "Failed to initialize Adapters due to :" + ex.getMessage());
            abotLogger.error(adapterInfoCollectionErrorMsg.getFaultResponseForReport());
        }
        return adapterInfoCollectionErrorMsg;
    }

    /**
     * Marks the feature as executing in the cache, makes sure adapters are loaded, and checks
     * every requested name against the name map before any adapter is started, so one unknown name
     * rejects the whole list.
     */
    public ABOTResponse initializeMentionedAdapters(List<String> mentionedAdapterNames) {
        // Starts unsuccessful; it is replaced by the load result and then by the initialization
        // result.
        ABOTResponse responseObj = new ABOTBaseResponse(false);

        try {
            /*
             * Below key & value gets configured to track feature file execution started so
             * that for suite as a whole we can publish execution status at the end. If we
             * use only suite specific key then we will clean it at the start of suite or
             * after suite completion.
             */
            abotBaseCache.addKeyAndValue("FEATURE_FILE_EXECUTION_STATUS", "EXECUTING");

            // A null or empty list fails with ADAPTER_NOT_MENTIONED without loading any adapter,
            // though the execution status has already been set to EXECUTING.
            if (null != mentionedAdapterNames && !mentionedAdapterNames.isEmpty()) {
                responseObj = populateAdapterCollectionByName();
                if (!responseObj.isSuccess()) {
                    return responseObj;
                }
                for (String adapterName : mentionedAdapterNames) {
                    // Names are trimmed and upper-cased before lookup, so " jdbc " matches a bean
                    // registered as "JDBC"; the valid names are listed in the fault message.
                    if (!abotAdapterHandlerAnnotatedBeansByNameMap.containsKey(adapterName.trim().toUpperCase())) {
                        responseObj.setFaultDetails("WRONG_ADAPTER", adapterName + " is not a valid Adapter. Valid adapters are: "
                                + abotAdapterHandlerAnnotatedBeansByNameMap.keySet());
                        abotLogger.error(responseObj.getFaultResponseForReport());
                        return responseObj;
                    }
                }

                // The list is passed as given; the comparisons further down trim each name and
                // ignore case on their own.
                responseObj = initializeABOTAdapters(mentionedAdapterNames);
            } else {
                responseObj.setFaultDetails("ADAPTER_NOT_MENTIONED", "No Adapter specified.");
                abotLogger.error(responseObj.getFaultResponseForReport());
                return responseObj;
            }
        } catch (Exception ex) {
            // Covers unexpected failures, for example a null element in the list, which throws on
            // trim during validation.
            responseObj.setFaultDetails("ADAPTER_COULD_NOT_LOAD",
                    "Unable to load Adapters :" + mentionedAdapterNames + " due to: " + ex.getMessage());
            abotLogger.error(responseObj.getFaultResponseForReport());
        }
        return responseObj;
    }

    /**
     * Submits adapters to a thread pool in a fixed order, waits for each result, stops at the
     * first failure, and on full success loads test data for the adapters now recorded as
     * initialized.
     */
    private ABOTResponse initializeABOTAdapters(List<String> adapterNamesList) {
        // Starts successful so that, if no future is collected, the method moves straight on to
        // test data loading.
        ABOTResponse adapterInitializationResponseDetails = new ABOTBaseResponse(true);
        // Initialization of the adapters that are executed in parallel
        abotLogger.trace("Total:" + adapterNamesList.size()
                + " number of adapters mentioned in the feature file for initialization and they are: "
                + adapterNamesList);
        abotLogger.trace("Total: " + autoInitializeAdaptersMap.size()
                + " adapters will be auto initialized and their details are: " + autoInitializeAdaptersMap);

        // Pool size is requested names plus auto-boot adapters; e.g. 2 named and 1 auto-boot give
        // 3 threads. Callers pass a non-empty list, which keeps the size above zero, the minimum
        // newFixedThreadPool accepts.
        int totalNoOfAdaptersToInitialize = adapterNamesList.size() + autoInitializeAdaptersMap.size();
        ExecutorService service = Executors.newFixedThreadPool(totalNoOfAdaptersToInitialize);
        List<Future<ABOTResponse>> initialisedFutureList = new ArrayList<>();

        // TreeMap iterates keys in ascending order, so lower priority numbers are submitted first;
        // the tasks then run concurrently, so this fixes submission order, not finish order.
        for (Integer adapterOrderNo : adapterBeanByAscendingPriorityNo.keySet()) {
            I_ABOTAdapter prioritisedABotAdapter = (I_ABOTAdapter) adapterBeanByAscendingPriorityNo.get(adapterOrderNo);
            if (null != prioritisedABotAdapter) {
                String prioritisedAdapterName = prioritisedABotAdapter.getAdapterName();

                if (!StringUtils.isBlank(prioritisedAdapterName)) {
                    /***
                     * Adapter names from the feature file are compared ignoring case.
                     */
                    boolean isPriortisedAdapterAvilable = adapterNamesList.stream()
                            .anyMatch(str -> str.trim().equalsIgnoreCase(prioritisedAdapterName));
                    /***
                     * Only adapters mentioned for initialization or auto boot adapters are
                     * processed, the rest are skipped.
                     */
                    if (isPriortisedAdapterAvilable
                            || prioritisedABotAdapter instanceof AdapterAutoBootUp) {
                        abotLogger.debug("Starting initialization for prioritised adapter: " + prioritisedAdapterName);
                        Future<ABOTResponse> priorityFutureObj = service
                                .submit(new ABOTAdapterInitializer(prioritisedABotAdapter));
                        initialisedFutureList.add(priorityFutureObj);
                        // Names are recorded upper-cased in submission order; cleanup walks this
                        // list backwards and test data loading walks it forwards.
                        initializedAdaptersName.add(prioritisedAdapterName.toUpperCase());
                        // The deinitialization list keeps each name once, so repeated
                        // initialization does not make complete-run cleanup call an adapter twice.
                        if (!adaptersNamesToBeDeinitialized.contains(prioritisedAdapterName.toUpperCase())) {
                            adaptersNamesToBeDeinitialized.add(prioritisedAdapterName.toUpperCase());
                        }
                    } else {
                        abotLogger.info("Adapter " + prioritisedAdapterName + " has priority order "
                                + prioritisedABotAdapter.getAdapterPriorityOrder()
                                + " but it is not in your initialized adapter list so not getting initialized.");
                    }
                } else {
                    // A prioritised adapter with a blank name aborts initialization and returns
                    // without waiting on any future already submitted.
                    adapterInitializationResponseDetails.setFaultDetails("ADAPTER_NOT_MENTIONED",
                            "Adapter name not found for initialization: ");
                    abotLogger.error(adapterInitializationResponseDetails.getFaultResponseForReport());
                    return adapterInitializationResponseDetails;
                }
            } else {
                // A null value in the priority map aborts in the same way, naming the priority
                // number that had no adapter.
                adapterInitializationResponseDetails.setFaultDetails("FAULT",
                        "During prioritised adapter initialization error occurred while retrieving adapter information for adapter having PriorityOrder: "
                                + adapterOrderNo);
                abotLogger.error(adapterInitializationResponseDetails.getFaultResponseForReport());
                return adapterInitializationResponseDetails;
            }
        }
        abotLogger.debug("Prioritized Adapters:: " + initializedAdaptersName + " are submitted for initialization.");
        if (adapterNamesList.size() > 0) {
            for (String nonPriotisedAdapterName : adapterNamesList) {
                /**
                 * Only generic (non prioritised) adapters are submitted here.
                 */
                if (null != genericTypeAdapterBeansByName.get(nonPriotisedAdapterName.trim().toUpperCase())) {
                    I_ABOTAdapter nonPriotisedAdapter = (I_ABOTAdapter) genericTypeAdapterBeansByName
                            .get(nonPriotisedAdapterName.trim().toUpperCase());
                    if (null != nonPriotisedAdapter) {
                        // Each generic adapter gets its own ABOTAdapterInitializer task in the
                        // same pool as the prioritised ones.
                        Future<ABOTResponse> futureObj = service.submit(new ABOTAdapterInitializer(nonPriotisedAdapter));
                        initialisedFutureList.add(futureObj);
                        initializedAdaptersName.add(nonPriotisedAdapterName.toUpperCase());
                        if (!adaptersNamesToBeDeinitialized.contains(nonPriotisedAdapterName.toUpperCase())) {
                            adaptersNamesToBeDeinitialized.add(nonPriotisedAdapterName.toUpperCase());
                        }
                    } else {
                        adapterInitializationResponseDetails.setFaultDetails("WRONG_ADAPTER",
                                "During initialization error occurred while retrieving information for adapter: "
                                        + nonPriotisedAdapterName);
                        abotLogger.error(adapterInitializationResponseDetails.getFaultResponseForReport());
                        return adapterInitializationResponseDetails;
                    }
                } else {
                    abotLogger.debug("Adapter:" + nonPriotisedAdapterName + " already considered for initialization");
                }
            }
        } else {
            abotLogger.debug("In the feature file no adapter mentioned for initialization.");
        }
        abotLogger.debug("List of all Adapters submitted for initialization are: " + initializedAdaptersName);
        // shutdown stops the pool from taking new tasks but lets submitted ones finish; it does
        // not wait, the waiting happens through the futures below.
        service.shutdown();
        // Futures are awaited in submission order; get blocks until each one finishes, and the
        // first unsuccessful response is returned at once without looking at the later ones.
        for (Future<ABOTResponse> future : initialisedFutureList) {
            try {
                // Each adapter's result replaces the running response, so on success it holds the
                // last adapter's response until test data loading replaces it.
                adapterInitializationResponseDetails = future.get();
                if (adapterInitializationResponseDetails.isSuccess()) {
                    continue;
                } else {
                    abotLogger.error(adapterInitializationResponseDetails.getFaultResponseForReport());
                    return adapterInitializationResponseDetails;
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting is reported as ADAPTER_COULD_NOT_LOAD on the response
                // of the last completed future.
                abotLogger.error("Adapter initialization Interrupted due to: " , e);
                adapterInitializationResponseDetails.setFaultDetails("ADAPTER_COULD_NOT_LOAD",
                        "Adapter initialization Interrupted due to:: " + e.getMessage());
                return adapterInitializationResponseDetails;
            } catch (ExecutionException e) {
                // ExecutionException wraps an exception thrown inside an adapter's initialization
                // task; its message is copied into the fault.
                abotLogger.error("Error occurred during Execution of adapter initialization due to: " , e);
                adapterInitializationResponseDetails.setFaultDetails("ADAPTER_COULD_NOT_LOAD",
                        "Error occurred during Execution of adapter initialization due to: " + e.getMessage());
                return adapterInitializationResponseDetails;
            }
        }

        // Runs only when every submitted adapter reported success; the test data result becomes
        // the overall result.
        adapterInitializationResponseDetails = loadAdapterSpecificTestData();
        return adapterInitializationResponseDetails;
    }

    /**
     * Used when the feature file names no adapter: marks execution as started, loads the adapters
     * and then initializes every adapter name gathered during loading.
     */
    public ABOTResponse initializeAllAdapters() {
        ABOTResponse allAaptersInitializationResponseDetails = new ABOTBaseResponse(true);
        /*
         * Below key & value gets configured to track feature file execution started so
         * that for suite as a whole we can publish execution status at the end. If we
         * use only suite specific key then we will clean it at the start of suite or
         * after suite completion.
         */
        abotBaseCache.addKeyAndValue("FEATURE_FILE_EXECUTION_STATUS", "EXECUTING");

        // The load result replaces the initial successful response, so a license or bean failure
        // is returned as is.
        allAaptersInitializationResponseDetails = populateAdapterCollectionByName();
        if (!allAaptersInitializationResponseDetails.isSuccess()) {
            return allAaptersInitializationResponseDetails;
        }

        // allAdaptersName is filled only by the loading loop; if that loop found no named adapter
        // the method fails with ADAPTER_COULD_NOT_LOAD.
        if (null != allAdaptersName && allAdaptersName.size() >= 1) {
            abotLogger.debug("Initializing all available Adapters " + allAdaptersName
                    + " as no specific adapter name has been mentioned in the feature file for initialization.");
            // Passes the collected names, so every generic adapter is submitted as well as every
            // prioritised one.
            allAaptersInitializationResponseDetails = initializeABOTAdapters(allAdaptersName);
        } else {
            abotLogger.error("No adapter retrieved for initialization.");
            allAaptersInitializationResponseDetails.setFaultDetails("ADAPTER_COULD_NOT_LOAD",
                    "No adapter retrieved for initialization.");
        }

        return allAaptersInitializationResponseDetails;
    }

    /**
     * In this method all adapter resources will be cleaned for all those adapter
     * registered through feature file using annotation or added automatically to
     * ABot. This method will be executed after each feature file execution.
     */

    public ABOTResponse cleanResourcesAfterFeatureFileExecution() {
        // This initial value is replaced by the cleanup result below.
        ABOTResponse adapterResourceCleaningMsg = new ABOTBaseResponse(true);
        // The status becomes SUCCESSFUL unless it already reads FAILED in any case; when the key
        // is absent it is left absent.
        if (null != abotBaseCache.getValueForKey("FEATURE_FILE_EXECUTION_STATUS")) {
            if (!"FAILED".equalsIgnoreCase((String) abotBaseCache.getValueForKey("FEATURE_FILE_EXECUTION_STATUS"))) {
                abotBaseCache.addKeyAndValue("FEATURE_FILE_EXECUTION_STATUS", "SUCCESSFUL");
            }
        }

        // Passing false selects per-feature cleanup through ABotAdapterResourceCleanerJob tasks.
        adapterResourceCleaningMsg = cleanAdaptersResources(false);
        // Clearing this list means the next feature starts with no adapter marked as having loaded
        // test data.
        testDataLoadedAdapters.clear();
        abotLogger.info("All required resources cleaned after completion of feature file execution.");
        return adapterResourceCleaningMsg;
    }

    /**
     * In this method all adapter resources will be cleaned for all those adapter
     * registered through feature file using annotation or added automatically to
     * ABot. Resources cleaning will be done in reverse order of adapter initialised
     * order. This method will be executed after each run or suite execution.
     */
    public ABOTResponse cleanResourcesAfterCompleteTestRun() {
        ABOTResponse adapterResourceCleaningMsg = new ABOTBaseResponse(true);

        // Passing true selects the branch that calls each adapter's complete-run cleanup directly
        // on this thread.
        adapterResourceCleaningMsg = cleanAdaptersResources(true);
        // Clearing after cleanup keeps names from one run out of the next;
        // adaptersNamesToBeDeinitialized is not cleared here.
        initializedAdaptersName.clear();
        abotLogger.info("Resources cleaned after completion of all feature files.");
        return adapterResourceCleaningMsg;
    }

    /**
     * The flag picks between complete-run cleanup over the deinitialization list and per-feature
     * cleanup over the initialized names, newest first in both cases.
     */
    private ABOTResponse cleanAdaptersResources(boolean isCleanAllAdapterResources) {

        // The complete-run branch never touches this response, so in that case it is returned just
        // as the no-argument constructor built it.
        ABOTResponse adapterResourceCleaningResponseDetails = new ABOTBaseResponse();

        // Prints or suppresses the feature status banner before any adapter is cleaned.
        printFeatureStatus();
        List<Future<ABOTResponse>> resourceCleaningFuturesList = new ArrayList<>();
        abotLogger.debug("Initial order of initializedAdaptersName::::" + initializedAdaptersName);
        int totalInitializedAdapters = initializedAdaptersName.size();
        // Starting the iterator at the list size puts it past the last element, so previous()
        // walks from the newest initialized adapter to the oldest.
        ListIterator<String> adapterNamesInReverseInitializeOrder = initializedAdaptersName
                .listIterator(totalInitializedAdapters);
        List<String> resourceCleaningCompletedAdapterList = new ArrayList<>(totalInitializedAdapters);

        // Complete-run cleanup goes backwards over the deinitialization list on the calling
        // thread; names without a bean are skipped, and exceptions from an adapter are not caught
        // here.
        if (isCleanAllAdapterResources) {
            int maxSize = adaptersNamesToBeDeinitialized.size();
            for (int i = maxSize - 1; i >= 0; i--) {
                String key = adaptersNamesToBeDeinitialized.get(i);
                I_ABOTAdapter adpter = (I_ABOTAdapter) abotAdapterHandlerAnnotatedBeansByNameMap.get(key);
                if (null != adpter)
                    adpter.cleanAdapterResourcesAfterCompleteTestRun();
            }
        } else {
            // An empty name map means no adapter was ever loaded, so there is nothing to clean and
            // only a log line is written.
            if (!abotAdapterHandlerAnnotatedBeansByNameMap.isEmpty()) {
                int poolSize = initializedAdaptersName.size();
                // Math.max keeps the pool size at least 1, because newFixedThreadPool rejects zero
                // when no adapter is initialized.
                ExecutorService executorServiceObj = Executors.newFixedThreadPool(Math.max(1, poolSize));
                try {
                    while (adapterNamesInReverseInitializeOrder.hasPrevious()) {
                        String adapterForCleaingResource = adapterNamesInReverseInitializeOrder.previous();
                        abotLogger.debug("adapterForCleaingResource:: " + adapterForCleaingResource);

                        /***
                         * Adapter names are specified in upper case so converting it to upper case for
                         * comparison with List values.
                         */
                        if (!initializedAdaptersName.contains(adapterForCleaingResource.toUpperCase())) {
                            adapterResourceCleaningResponseDetails.setFaultDetails("ADAPTER_NOT_MENTIONED",
                                    "Adapter " + adapterForCleaingResource
                                            + " not initialized earlier so cann't clean its resources.");
                            return adapterResourceCleaningResponseDetails;
                        }
                        // Lookup uses the upper-case name, matching how the name map was keyed
                        // when adapters were loaded.
                        I_ABOTAdapter adapterForResourceCleaning = (I_ABOTAdapter) abotAdapterHandlerAnnotatedBeansByNameMap
                                .get(adapterForCleaingResource.toUpperCase());

                        if (null == adapterForResourceCleaning) {
                            abotLogger.error("During cleaning of resources, information for adapter "
                                    + adapterForCleaingResource + " not retrieved.");
                            adapterResourceCleaningResponseDetails.setFaultDetails("ADAPTER_INFO_NOT_RETRIEVED",
                                    "During cleaning of resources, information for adapter "
                                            + adapterForCleaingResource + " not retrieved.");
                            return adapterResourceCleaningResponseDetails;
                        }
                        abotLogger.info("Started resource cleaning for Adapter: " + adapterForCleaingResource);
                        // Each job is submitted and then waited on at once with get, so this loop
                        // cleans one adapter at a time; for init order A, B, C the cleanup order
                        // is C, B, A.
                        Future<ABOTResponse> resourceCleaningFutureObj = executorServiceObj
                                .submit(new ABotAdapterResourceCleanerJob(adapterForResourceCleaning,
                                        isCleanAllAdapterResources));
                        adapterResourceCleaningResponseDetails = resourceCleaningFutureObj.get();
                        abotLogger.debug("Adapter Resource Cleaning Response Details: "
                                + adapterResourceCleaningResponseDetails);
                        // The first failed cleanup ends the method and leaves the remaining names
                        // uncleaned and still in the initialized list.
                        if (!adapterResourceCleaningResponseDetails.isSuccess()) {
                            abotLogger.error(adapterResourceCleaningResponseDetails.getFaultResponseForReport());
                            return adapterResourceCleaningResponseDetails;
                        } else {
                            // Successfully cleaned names are collected so they can be removed from
                            // the initialized list after the loop.
                            resourceCleaningFuturesList.add(resourceCleaningFutureObj);
                            resourceCleaningCompletedAdapterList.add(adapterForCleaingResource.toUpperCase());
                        }
                    }

                } catch (Exception ex) {
                    // Catches failures from get, including ExecutionException from a job and
                    // interruption while waiting.
                    abotLogger.error("Error occurred during initial cleaning of resources for adapters due to  " + ex);
                    adapterResourceCleaningResponseDetails.setFaultDetails("ADAPTER_RESOURCE_NOT_CLEANED",
                            "Error occurred during cleaning of resources for adapters due to  " + ex.getMessage());
                    return adapterResourceCleaningResponseDetails;
                }

                abotLogger.trace("before removal initializedAdaptersName: " + initializedAdaptersName);
                // removeAll drops every occurrence of each cleaned name, so duplicate entries of a
                // cleaned adapter are removed too.
                initializedAdaptersName.removeAll(resourceCleaningCompletedAdapterList);
                abotLogger.trace("after removal initializedAdaptersName: " + initializedAdaptersName);
                try {
                    if (!initializedAdaptersName.isEmpty()) {
                        // Any names still listed are submitted without waiting on each one;
                        // completion is awaited together through awaitTermination below.
                        for (String adapterNameToBeResourceCleaned : initializedAdaptersName) {
                            adapterNameToBeResourceCleaned = adapterNameToBeResourceCleaned.trim();
                            I_ABOTAdapter remainAdapter = (I_ABOTAdapter) abotAdapterHandlerAnnotatedBeansByNameMap
                                    .get(adapterNameToBeResourceCleaned.toUpperCase());
                            if (null != remainAdapter) {
                                Future<ABOTResponse> futureObj = executorServiceObj
                                        .submit(new ABotAdapterResourceCleanerJob(remainAdapter, isCleanAllAdapterResources));
                                resourceCleaningFuturesList.add(futureObj);

                            } else {
                                // A remaining name with no bean stops the method before the pool
                                // is shut down.
                                abotLogger.error(
                                        "During resource cleaning, error occurred while getting information for adapter: "
                                                + adapterNameToBeResourceCleaned);
                                adapterResourceCleaningResponseDetails.setFaultDetails("ADAPTER_INFO_NOT_RETRIEVED",
                                        "During adapter resource cleaning, error occurred while getting information for adapter: "
                                                + adapterNameToBeResourceCleaned);
                                return adapterResourceCleaningResponseDetails;
                            }
                        }
                    } else {
                        abotLogger.debug("Resouce cleaning for all adapters started.");
                    }

                } catch (Exception ex) {
                    abotLogger.error(
                            "Error occurred during cleaning of resources for remaining adapters due to  " + ex);
                    adapterResourceCleaningResponseDetails.setFaultDetails("ADAPTER_RESOURCE_NOT_CLEANED",
                            "Error occurred during cleaning of resources for adapters due to  " + ex.getMessage());
                    return adapterResourceCleaningResponseDetails;
                }

                // shutdown lets queued cleanup jobs finish while refusing new ones; it is needed
                // before awaitTermination can ever return true.
                executorServiceObj.shutdown();

                // Adding below code to wait for some time and ensure resource cleaning is
                // completed before moving to execute next feature file.
                try {
                    // Waits up to three minutes for all jobs; on timeout only an error is logged
                    // and the method still returns the last response.
                    boolean isResourceCleaningCompleted = executorServiceObj.awaitTermination(3, TimeUnit.MINUTES);
                    if (isResourceCleaningCompleted) {
                        abotLogger.info("All ABot resources are released");
                    } else {
                        abotLogger.error("Resource Cleaning is taking long time to complete for some adapters");
                    }
                } catch (Exception ex) {
                    // Reached when the wait itself throws, for example on interruption; the fault
                    // says cleanup did not finish.
                    abotLogger.error(
                            "Even after waiting for 3 minutes, unable to clean resources for adapters due to  ", ex);
                    adapterResourceCleaningResponseDetails.setFaultDetails("ADAPTER_RESOURCE_NOT_CLEANED",
                            "Even after waiting for 3 minutes, unable to clean resources for adapters due to  "
                                    + ex.getMessage());
                    return adapterResourceCleaningResponseDetails;
                }
            } else {
                abotLogger.info("All adapters resources are cleaned.");
            }
        }
        return adapterResourceCleaningResponseDetails;
    }

    /**
     * When SUITE_ENDED holds a value other than "SUITE_ENDED" (ignoring case), the value is reset
     * to an empty string and nothing is printed; when the key is absent or equals "SUITE_ENDED",
     * the current feature name and status are printed to standard output. For example a stored ""
     * is not null and not equal, so it is reset to "" again and no banner appears.
     */
    private void printFeatureStatus() {
        String suiteDoneStatus = (String) abotBaseCache.getValueForKey("SUITE_ENDED");
        if (null != suiteDoneStatus && !suiteDoneStatus.equalsIgnoreCase("SUITE_ENDED")) {
            abotBaseCache.addKeyAndValue("SUITE_ENDED", "");
        } else {
            String status = (String) abotBaseCache.getValueForKey("CURRENT_FEATURE_STATUS");
            String feature = (String) abotBaseCache.getValueForKey("SITE_CURRENT_FEATURE_FILE_NAME");

            System.out.println(
                    "\n######################################################################################################\n");
            System.out.println("# Feature ->" + feature);
            System.out.println("# Final Status ->" + status);
            System.out.println(
                    "\n######################################################################################################\n");
        }
    }

    /**
     * The first path stored wins: when the key is already present, a DUPLICATE_TEST_DATA_FILE
     * response is returned and the new path is ignored.
     */
    public ABOTResponse loadTestDataFromFile(String testDataFile) {
        if (!abotBaseCache.isKeyPresent("testDataFileAbsPath")) {
            abotBaseCache.addKeyAndValue("testDataFileAbsPath", testDataFile);
            // Loads data at once for adapters already initialized; adapters initialized later get
            // the same data at the end of initializeABOTAdapters.
            return loadAdapterSpecificTestData();
        } else {
            return new ABOTBaseResponse("DUPLICATE_TEST_DATA_FILE",
                    abotBaseCache.getValueForKey("testDataFileAbsPath")
                            + " already available for processing so not considering it again.");
        }
    }

    /**
     * All adapter specific test data will be stored in one string and that whole
     * data to be sent to each adapter to load test data. Test data loading will
     * happen in sync way. Here one important point is that test data is always
     * loaded for those adapters which are initialised.
     */
    private ABOTResponse loadAdapterSpecificTestData() {
        // Starts successful so that, with no test data path stored, the method reports success
        // without doing anything.
        ABOTResponse responseObj = new ABOTBaseResponse(true);
        if (abotBaseCache.isKeyPresent("testDataFileAbsPath")
                && null != abotBaseCache.getValueForKey("testDataFileAbsPath")) {
            String testDataFilePath = (String) abotBaseCache.getValueForKey("testDataFileAbsPath");
            // Adapters are handled one after another on this thread, in initialization order.
            for (String adapterName : initializedAdaptersName) {
                abotLogger.debug("for loading data adapterName: " + adapterName);
                // The stored names are upper-case, which matches the keys of the name map.
                if (null != abotAdapterHandlerAnnotatedBeansByNameMap.get(adapterName)) {
                    I_ABOTAdapter callAdapter = (I_ABOTAdapter) abotAdapterHandlerAnnotatedBeansByNameMap
                            .get(adapterName);
                    // Auto-boot adapters never receive test data and are not recorded as loaded.
                    if (callAdapter instanceof AdapterAutoBootUp) {
                        abotLogger.debug("No data will be loaded for Adapter " + adapterName
                                + " as it is of type autoboot.");
                        continue;
                    } else {
                        abotLogger.debug("Loading test data for Adapter: " + adapterName);
                    }
                    // The helper returns this adapter's test data as a string in the response
                    // result, which is cast to String and handed to the adapter.
                    responseObj = ProcessAdapterSpecificTestData
                            .getAdapterSpecificTestDataAsString(testDataFilePath, adapterName);
                    // If the data cannot be extracted, only a warning is logged and the loop goes
                    // on; the adapter is not recorded as loaded, and if it is the last one that
                    // failed response is returned.
                    if (!responseObj.isSuccess()) {
                        abotLogger.warn(responseObj.getFaultResponseForReport());
                    } else {
                        if (responseObj.isSuccess()) {
                            responseObj = callAdapter.loadTestDataFromFile((String) responseObj.getResult());
                            if (!responseObj.isSuccess()) {
                                abotLogger.error("Error occurred while loading test data for Adapter: " + adapterName
                                        + " .Error: " + responseObj.getFaultResponseForReport());
                                // An adapter that rejects its data ends the loop, and its response
                                // is returned.
                                return responseObj;
                            }
                        }
                        testDataLoadedAdapters.add(adapterName);
                        abotLogger.info("Test data successfully loaded for " + adapterName);
                    }
                } else {
                    // A recorded name with no bean in the name map ends loading with
                    // ADAPTER_NOT_MENTIONED.
                    abotLogger.error("Adapter '" + adapterName
                            + "' is not found in annotated  ABotAdapterHandler list: "
                            + abotAdapterHandlerAnnotatedBeansByNameMap);
                    return new ABOTBaseResponse("ADAPTER_NOT_MENTIONED",
                            "Adapter '" + adapterName + "' is not found in annotated  ABotAdapterHandler list: "
                                    + abotAdapterHandlerAnnotatedBeansByNameMap);
                }
            }
        } else {
            abotLogger.debug("Test data not yet defined...");
        }
        return responseObj;
    }

    /**
     * Loads the annotated beans if needed and looks one up by its exact Spring bean id, which is
     * case-sensitive, unlike the name lookups; an unknown id gives an unsuccessful response with
     * no result.
     */
    public ABOTResponse getAdapterBean(String beanId) {
        ABOTResponse responseObj = new ABOTBaseResponse(false);
        loadAllABotAdapterBeans();

        if (abotAdapterHandlerAnnotatedBeansByBeanIdMap.containsKey(beanId)) {
            responseObj.setResult(abotAdapterHandlerAnnotatedBeansByBeanIdMap.get(beanId));
            responseObj.setSuccess(true);
        }

        return responseObj;
    }

    private void loadAllABotAdapterBeans() {

        abotLogger.trace("Adapter bean details retrieved through getAdapterBean() method");

        // Fills only the bean id map, and only once; it skips the license check and leaves the
        // name map and name lists untouched.
        if (abotAdapterHandlerAnnotatedBeansByBeanIdMap.isEmpty()) {
            abotAdapterHandlerAnnotatedBeansByBeanIdMap.putAll(new ClassPathXmlApplicationContext("classpath*:beancontext/*.xml")
                    .getBeansWithAnnotation(ABotAdapterHandler.class));
            abotLogger.debug("ABotAdapterHandler annotated adapters available in ABot are: "
                    + abotAdapterHandlerAnnotatedBeansByBeanIdMap);
        }
    }

    /*
     * Logic to execute reference feature file by name/path
     */
    private StringBuilder includedFeatureReport = new StringBuilder();
    /**
     * Content appended to the report after each step of a referenced feature and then reset to
     * empty.
     */
    private StringBuilder externalReportContent = new StringBuilder();
    /**
     * Static writer for report/Test.rep under the working directory, created on the first
     * performExecution call; after every step it receives the whole report built so far.
     */
    private static BufferedWriter bw = null;
    /**
     * False while a step is running and true once it ends; the finally block reads it to decide
     * whether pending buffered output belongs in the report.
     */
    private static boolean isComplete = false;
    /**
     * Pending report text; it is moved into the report when a step does not complete and at the
     * start of the next call, and discarded after a step completes.
     */
    private StringBuilder bufferReport = new StringBuilder();
    private Map<String, String> featureNames = new HashMap<String, String>();
    /**
     * Feature name shown in the closing marker that the finally block appends.
     */
    private String lastFeature = "";
    /**
     * Numbers the output links of one step, starting at 1, and is reset after each step.
     */
    private int outputCounter = 1;
    /**
     * Static so that collapsible block ids stay unique across calls: the first two outputs ever
     * rendered get msg-1000 and msg-1001.
     */
    private static int msgCounter = 1000;

    /**
     * executes a reference feature file and collects its report
     * 
     * @param featureFileName
     */
    public ABOTResponse performExecution(String featureFileName) {

        // The writer is created only once; if it cannot be opened, for example because the report
        // folder does not exist, it stays null, report writes are skipped and the next call tries
        // again.
        if (null == bw) {
            try {
                bw = new BufferedWriter(new FileWriter(System.getProperty("user.dir") + "/report/Test.rep"));
            } catch (IOException e2) {
                abotLogger.error("Unable to create reference feature report writer: {}", e2.getMessage());
            }

        }
        ABOTResponse response = new ABOTBaseResponse(true);
        // Only names ending in .feature after trimming are accepted; anything else fails with
        // UNSUPPORTED_FILE_TYPE.
        if (!featureFileName.trim().endsWith(".feature")) {
            response.setFaultDetails("UNSUPPORTED_FILE_TYPE", "Invalid input type [" + featureFileName + "]");
            response.setSuccess(false);
            return response;

        }

        File featureFileAbsoluteLocation = null;
        // A relative path is resolved against the working directory, so "ref/login.feature"
        // becomes the working directory plus "/ref/login.feature".
        if (!new File(featureFileName).isAbsolute()) {
            featureFileAbsoluteLocation = new File(
                    System.getProperty("user.dir") + "/" + featureFileName);
        } else {
            featureFileAbsoluteLocation = new File(featureFileName);
        }

        // A file that does not exist fails with INVALID_FEATURE_FILE_PATH before the call stack is
        // touched.
        if (!featureFileAbsoluteLocation.exists()) {
            response.setFaultDetails("INVALID_FEATURE_FILE_PATH",
                    "Invalid feature file location [" + featureFileName + "] or does not exists");
            response.setSuccess(false);
            return response;

        }
        try {
            // Code block added to process nested reference feature file..!
            if (referenceFFCalledStack.isEmpty()) {
                String parentFeatureFileAbsoluteLocation = System.getProperty("user.dir")
                        + "\\"
                        + abotBaseCache.getValueForKey("SITE_CURRENT_FEATURE_NAME_FULL") + ".feature";
                // The regex "\\/" matches each forward slash and the replacement "\\\\" yields one
                // backslash, so every separator in the parent path becomes a backslash.
                parentFeatureFileAbsoluteLocation = parentFeatureFileAbsoluteLocation.replaceAll("\\/", "\\\\");
                referenceFFCalledStack.push(parentFeatureFileAbsoluteLocation);
            }
            abotLogger.debug("Refertence Feature File Call stack - {} ", referenceFFCalledStack);
            // A file already on the stack is a cycle: if A references B and B references A, the
            // second call for A is rejected. This return happens before the try whose finally pops
            // the stack, so nothing is popped.
            if (referenceFFCalledStack.contains(featureFileAbsoluteLocation.getCanonicalPath())) {
                response.setFaultDetails("CIRCULAR_DEPENDENCY_ERROR",
                        "Circular dependency found in reference feature file execution [" + featureFileName + "]");
                return response;
            } else {
                referenceFFCalledStack.push(featureFileAbsoluteLocation.getCanonicalPath());
            }
        } catch (IOException e1) {
            // If the canonical path cannot be computed, only an error is logged and execution goes
            // on without this file being pushed.
            abotLogger.error("Failed to update included feature file Call Stack {}", e1.getMessage());
        }
        // Once true, every later step is marked skipped instead of run, and the closing log
        // reports failures.
        boolean externalStepExecFailed = false;
        boolean isSkipError = false;

        try {
            abotLogger.info(
                    "\n######################################################################################################\n");
            abotLogger.info("Executing included feature file {} ", featureFileName);
            abotLogger.info(
                    "\n######################################################################################################\n");
            // The cache flag is true only while a reference file runs; the finally block sets it
            // back to false.
            abotBaseCache.addKeyAndValue("REFERENCE_FEATURE_EXECUTION_IN_PROGRESS", Boolean.TRUE);

            // Builds Cucumber command-line arguments that point at the glue package and the
            // Reporting plugin; splitting on single spaces means the path must contain no space to
            // stay one argument.
            String arg = featureFileAbsoluteLocation.getCanonicalPath()
                    + " --glue com.zenrorel.gluecode --plugin Reporting";
            String[] args = arg.split(" ");
            ClassLoader classLoader = this.getClass().getClassLoader();
            abotLogger.debug("Creating RuntimeOptions for external feature file with arguments - \n{}\n",
                    Arrays.asList(args));
            RuntimeOptions runtimeOptions = new RuntimeOptions(new ArrayList<>(Arrays.asList(args)));
            ResourceLoader resourceLoader = new MultiLoader(classLoader);
            /*
             * To maintain a single runtime object, the runtime collected in ABotBaseCache
             * is reused here to execute the test steps through runUnreportedStep.
             */
            cucumber.runtime.Runtime runtime = (cucumber.runtime.Runtime) abotBaseCache
                    .getValueForKey("EXECUTION_CUCUMBER_RUNTIME_ENVIRONMENT");
            // Parses the referenced file into Cucumber features through a MultiLoader built on
            // this class's class loader.
            List<CucumberFeature> features = runtimeOptions.cucumberFeatures(resourceLoader);
            String featureName = "";
            // Output still buffered from a previous call goes into the report before this file's
            // steps.
            if (bufferReport.length() != 0) {
				includedFeatureReport.append(bufferReport);
				bufferReport = new StringBuilder();
			}
			for (CucumberFeature cucumberFeature : features) {
				featureName = cucumberFeature.getGherkinFeature().getName();
				abotLogger.debug("Running cucumber feature {}", featureName);
				ArrayList<?> slist = (ArrayList<?>) cucumberFeature.getFeatureElements();
				// A feature with more than one scenario is rejected; returning from inside the try
				// still runs the finally, which pops the stack and closes the report section.
				if (slist.size() > 1) {
					response.setFaultDetails("REFERENCE_FEATURE_FILE_EXECUTION_FAILED",
							"Multiple scenario not supported in reference feature file [" + featureFileName + "]");
					response.setSuccess(false);
					return response;
				}
				// Opens the report section for this feature; the matching "</div>" and end marker
				// are appended in the finally block.
				includedFeatureReport.append(
						"<div style=\"font-family: 'Helvetica Neue' Helvetica,Arial,sans-serif; font-size: 14px;line-height: 1.42857143; color: #333;\">====Steps of External Feature: ["
								+ cucumberFeature.getGherkinFeature().getName() + "]====")
						.append("\n");
				for (Object scenarioObject : slist) {
					CucumberScenario scenario = (CucumberScenario) scenarioObject;
					ArrayList<Step> stList = (ArrayList<Step>) scenario.getSteps();
					// Status codes used below: 3 not yet run, 0 passed, 1 failed, 2 skipped;
					// createTableFromDataTableRows styles 0 and 3 as passed, 1 as failed and
					// anything else as skipped.
					int executionStatus = 3;
					for (Step step : stList) {
						long duration = 0;
						long startTime = 0;
						try {
							// After a failure each remaining step only appends a skipped div
							// opener; continue inside the try still runs the finally, which
							// renders the step with status 2.
							if (externalStepExecFailed) {
								executionStatus = 2;
								includedFeatureReport.append("<div class=\"skipped\" style=\"margin-left: -50px; padding-left: 50px; \">").append("\n");
								continue;
							} else {
								// Records the running step in the cache as keyword followed by
								// step name.
								abotBaseCache.addKeyAndValue("SITE_CURRENT_FEATURE_STEP",
										step.getKeyword() + step.getName());
								// The literal is used as the container, so a step whose name is a
								// part of this text, such as the teardown arming phrase, fails the
								// whole reference file with a message that custom teardown is not
								// supported.
								if ("^the below steps are armed to be executed during teardown$".contains(step.getName())) {
									externalStepExecFailed = true;
									isSkipError = false;
									response.setFaultDetails("REFERENCE_FEATURE_FILE_EXECUTION_FAILED",
											"Custom TearDown not supported in reference file");
									response.setSuccess(false);
									return response;
								}
							}
							startTime = System.currentTimeMillis();
							// Reset before running so that, if the step throws, the finally block
							// sees the step as not complete.
							isComplete = false;
							lastFeature = cucumberFeature.getGherkinFeature().getName();
							// Runs a single step through the shared runtime, passing the feature
							// path, language, keyword, name, line, table rows and doc string.
							runtime.runUnreportedStep(cucumberFeature.getPath(), cucumberFeature.getI18n(),
									step.getKeyword(), step.getName(), step.getLine(), step.getRows(),
									step.getDocString());
							isComplete = true;
							duration = System.currentTimeMillis() - startTime;
							// Any step that returns normally counts as passed, and the response is
							// marked successful again.
							executionStatus = 0;
							response.setSuccess(true);
							includedFeatureReport.append(
									"<div class=\"passed\" style=\"margin-left: -50px; padding-left: 50px; font-family:'Helvetica Neue', Helvetica,Arial,sans-serif; font-size: 14px; line-height: 1.42857143; color: #333;\">");
						} catch (Throwable e) {
							e.printStackTrace();
							externalStepExecFailed = true;
							executionStatus = 1;
							// isSkipError is set to false before any step runs in the shown code,
							// so a failed step takes the else branch and records
							// REFERENCE_FEATURE_FILE_EXECUTION_FAILED.
							if (isSkipError) {
								response.setSuccess(true);
							} else {
								String errMsg = "\nReference feature file [" + featureFileName
										+ "] execution failed.\n" + e.getMessage();
								response.setFaultDetails("REFERENCE_FEATURE_FILE_EXECUTION_FAILED", errMsg);
								abotLogger.error(response.getFaultResponseForReport());
							}
							duration = System.currentTimeMillis() - startTime;

						} finally {

							// A false isComplete here means the step threw, so the pending buffer
							// is kept in the report; after a completed step it is thrown away.
							if (!isComplete) {
								includedFeatureReport.append(bufferReport.toString());

							} else if (isComplete) {
								bufferReport = new StringBuilder();
							}
							String completeStep = step.getKeyword() + " " + step.getName();
							// Step markup is added only when the text of keyword, a space and name
							// is not already in the report.
							if (!(includedFeatureReport.toString().contains(completeStep))) {
								// A failed step gets its own failed div with keyword, name and
								// duration; other steps close the div opened earlier and add their
								// data table.
								if (executionStatus == 1) {
									includedFeatureReport.append(
											"<div class=\"failed\" style=\"margin-left: -50px; padding-left: 50px; font-family:'Helvetica Neue', Helvetica,Arial,sans-serif; font-size: 14px; line-height: 1.42857143; color: #333;\">");
									includedFeatureReport.append(
											"<span class=\"step-keyword keyword indention\" itemprop=\"keyword\">"
													+ step.getKeyword() + "</span>");
									includedFeatureReport.append(
											"<span class=\"step-name\" style=\"word-wrap: break-word; white-space: pre-wrap;\" item-prop=\"name\">"
													+ step.getName() + "</span>");
									includedFeatureReport.append(
											"<span class=\"lead-duration\" duration step-duration\" item-prop=\"name\">"
													+ displayTime(duration) + "</span>");
									includedFeatureReport.append("</div>");
								} else {
									includedFeatureReport.append(
											"<span class=\"step-keyword keyword indention\" itemprop=\"keyword\">"
													+ step.getKeyword() + "</span>");
									includedFeatureReport.append(
											"<span class=\"step-name\" style=\"word-wrap: break-word; white-space: pre-wrap;\" item-prop=\"name\">"
													+ step.getName() + "</span>");
									includedFeatureReport.append(
											"<span class=\"lead-duration\" duration step-duration\" item-prop=\"name\">"
													+ displayTime(duration) + "</span>");
									includedFeatureReport.append("</div>");
									includedFeatureReport
											.append(createTableFromDataTableRows(step.getRows(), executionStatus));
								}
								// Outputs gathered in the cache for this step are rendered as
								// collapsible blocks, then replaced by a fresh empty list so they
								// do not reappear under the next step.
								List<StringBuilder> buffers = (List<StringBuilder>) abotBaseCache
										.getValueForKey("StepOutputs");
								if (null != buffers) {
									if (!buffers.isEmpty()) {
										for (java.lang.StringBuilder buffer : buffers) {
											includedFeatureReport.append(
													"<div data-toggle=\"collapse\" class=\"collapsable-control\" data-target=\"#msg-"
															+ msgCounter + "\" aria-expanded=\"true\">");
											includedFeatureReport.append("<a>Output" + outputCounter++ + "</a>");
											includedFeatureReport.append("</div>");
											includedFeatureReport
													.append("<div id=\"msg-" + msgCounter++
															+ "\" class=\"collapsable-details collapse in\" aria-expanded=\"true\" style=\"\">");
											includedFeatureReport.append("<pre>");
											includedFeatureReport.append(buffer);
											includedFeatureReport.append("</pre>");
											includedFeatureReport.append("</div>");
										}
									}
								}
								outputCounter = 1;
								buffers = new ArrayList<StringBuilder>();
								abotBaseCache.addKeyAndValue("StepOutputs", buffers);
							}
							// Negative grammar output from the cache is added once and then
							// cleared to an empty string.
							String negativeGrammarOutput = (String) abotBaseCache
									.getValueForKey("NegativeGrammarOutput");
							if (null != negativeGrammarOutput) {
								if (!negativeGrammarOutput.isEmpty()) {
									includedFeatureReport.append(negativeGrammarOutput);
									abotBaseCache.addKeyAndValue("NegativeGrammarOutput", "");
								}
							}
							isComplete = true;
							// The whole report built so far is written after every step, so the
							// file gets the earlier content again each time; the writer is not
							// flushed here.
							if (null != bw) {
								bw.write(includedFeatureReport.toString());
							}
							includedFeatureReport.append(externalReportContent);
							externalReportContent = new StringBuilder();
							// A feature failure message from the cache is shown in the report
							// unless it already mentions REFERENCE_FEATURE_FILE_EXECUTION_FAILED,
							// and it is deleted so it shows only once.
							if (abotBaseCache.getValueForKey("CURRENT_FEATURE_EXECUTION_STATUS_FAILURE_MESSAGE") != null
									&& !(abotBaseCache.getValueForKey("CURRENT_FEATURE_EXECUTION_STATUS_FAILURE_MESSAGE")
											.toString().contains("REFERENCE_FEATURE_FILE_EXECUTION_FAILED"))) {
								includedFeatureReport.append(
										"<div style=\"margin-left: -50px; padding-top:10px !important; background-color:#B3C2CC;color: #440808; font-size: 14px; font-family: Arial\">");
								includedFeatureReport.append(abotBaseCache
										.getValueForKey("CURRENT_FEATURE_EXECUTION_STATUS_FAILURE_MESSAGE"));
								includedFeatureReport.append("<br/></div>");
								abotBaseCache.deleteDataUsingKey("CURRENT_FEATURE_EXECUTION_STATUS_FAILURE_MESSAGE");
							}

						}

					} // Loop for steps/scenario ends

				} // Loop for Scenario ends

			} // Loop for Features ends

			lastFeature = featureName;
            return response;
        } catch (Exception e) {
            externalStepExecFailed = true;
            String errMsg = "Reference feature file execution failed due to " + e.getMessage() + "\n";
            response.setFaultDetails("REFERENCE_FEATURE_FILE_EXECUTION_FAILED", errMsg);
            abotLogger.error(response.getFaultResponseForReport());
            response.setSuccess(false);
            return response;
        } finally {
            // Always runs, so the in-progress flag is cleared whether the reference passed, failed
            // or threw.
            abotBaseCache.addKeyAndValue("REFERENCE_FEATURE_EXECUTION_IN_PROGRESS", false);
            if (isSkipError) {
                response.setSuccess(true);
            }
            try {
                // Pops this call's own stack entry and closes its report section; any exception
                // here, such as popping an empty stack, is ignored.
                referenceFFCalledStack.pop();
                includedFeatureReport.append("</div>");
                includedFeatureReport.append("===== Steps of External Feature [" + lastFeature + "]=====End")
                        .append("\n");
            }catch(Exception e) {}
            
            if (externalStepExecFailed) {
                abotLogger.error(
                        "\n######################################################################################################\n"
                        + "Reference feature file execution is complete with failures\n"
                        + "######################################################################################################\n");
            } else {
                abotLogger.info(
                        "\n######################################################################################################\n"
                        + "Reference feature file execution is complete\n"
                        + "######################################################################################################\n");
            }
            if (isSkipError && externalStepExecFailed) {
                abotLogger.warn(
                        "Ignoring refernce status in parent feature file execution as property found IgnoreReferenceFeatureFile=true\n"
                        + "######################################################################################################\n");
            }
            /*
             * To create a report at single place for all nested feature file called by main
             * feature file the IF conditions will be executed when all nested reference
             * file is executed.
             */
            if (includedFeatureReport.length() > 0 && referenceFFCalledStack.size() == 1) {
                /*
                 * While custom teardown steps are running, the report content is kept in the
                 * cache so that it is added at the correct place; otherwise it is written to
                 * the current scenario.
                 */
                if ("true".equals(System.getProperty("Core.CustomTeardownStepsRunning"))) {
                    // Size one after the pop means only the parent entry is left, so the outermost
                    // reference has just finished; while custom teardown steps run, the report is
                    // kept in the cache instead of being written.
                    abotBaseCache.addKeyAndValue("CUSTOM_TEARDOWN_STEPS_REF_FF_REPORT", includedFeatureReport.toString());
                } else {
                    // Otherwise the report goes to the Cucumber scenario stored in the cache;
                    // nested references skip this block, so their output collects until the
                    // outermost call ends.
                    Scenario cScenario = (Scenario) abotBaseCache.getValueForKey("SITE_CURRENT_SCENARIO");
                    cScenario.write(includedFeatureReport.toString());
                }
                // A new builder lets the next top-level reference start with an empty report.
                includedFeatureReport = new StringBuilder();
            }
        }
    }

    /**
     * creates the table
     * 
     * @param rows
     */
    private String createTableFromDataTableRows(List<DataTableRow> rows, int executionStatus) {
        // Null or empty rows give an empty string, so steps without a data table add nothing.
        if (null != rows && rows.size() > 0) {
            StringBuilder tableBuilder = new StringBuilder();
            // The status picks the CSS class: 0 and 3 give "data passed", 1 gives "data failed",
            // and any other value, such as 2 for skipped, gives "data skipped".
            switch (executionStatus) {
                case 0: {
                    tableBuilder.append("\n").append(
                            "<div class=\"data passed\" style=\"margin-left: -50px; padding-left: 100px;\">")
                            .append("\n");
                    break;
                }
                case 1: {
                    tableBuilder.append("\n").append(
                            "<div class=\"data failed\" style=\"margin-left: -50px; padding-left: 100px;\">")
                            .append("\n");
                    break;
                }
                case 3: {
                    tableBuilder.append("\n").append(
                            "<div class=\"data passed\" style=\"margin-left: -50px; padding-left: 100px;\">")
                            .append("\n");
                    break;
                }
                default: {
                	tableBuilder.append("\n").append(
                            "<div class=\"data skipped\" style=\"margin-left: -50px; padding-left: 100px;\">")
                            .append("\n");
                    break;
                }
            }
            tableBuilder
                    .append("<table class=\"data-table step-arguments\"></tbody>");
            // One table row per data row and one cell per value; cell text is inserted as is,
            // without HTML escaping.
            for (DataTableRow row : rows) {
                tableBuilder.append("<tr>");
                Iterator<String> cellIterator = row.getCells().iterator();
                while (cellIterator.hasNext()) {
                    tableBuilder.append("<td>").append(cellIterator.next()).append("</td>");
                }
                tableBuilder.append("</tr>");
            }
            tableBuilder.append("</tbody></table>").append("\n");
            tableBuilder.append("</div>");
            // trim removes the leading newline added before the wrapping div.
            return tableBuilder.toString().trim();
        }
        return "";
    }

    /**
     * formats the duration
     * 
     * @param duration
     */
    private String displayTime(long duration) {
        // Zero is handled on its own because no part below would be printed for it.
        if (duration == 0)
            return "0 ms";
        StringBuilder timeBuilder = new StringBuilder();
        // Each part is the total converted to that unit and reduced modulo the next larger one;
        // 3,723,045 ms gives 0 days, 1 hour, 2 minutes, 3 seconds and 45 ms, which formats as " 1
        // hour and 2 mins and 3 secs and 45 ms" with a leading space.
        long days = (TimeUnit.MILLISECONDS.toDays(duration));
        long hours = (TimeUnit.MILLISECONDS.toHours(duration)) % 24;
        long minutes = (TimeUnit.MILLISECONDS.toMinutes(duration)) % 60;
        long seconds = (TimeUnit.MILLISECONDS.toSeconds(duration)) % 60;
        long milliseconds = duration % 1000;
        if (days > 0) {
            if (days == 1) {
                timeBuilder.append(" " + days).append(" day");
            } else {
                timeBuilder.append(" " + days).append(" days");
            }
        }
        if (hours > 0) {
            // "and" is added only when the unit just above is nonzero, so 86,405,000 ms (1 day, 0
            // hours, 0 minutes, 5 seconds) prints " 1 day 5 secs" with no "and".
            if (days > 0) {
                timeBuilder.append(" and");
            }
            if (hours == 1) {
                timeBuilder.append(" " + hours).append(" hour");
            } else {
                timeBuilder.append(" " + hours).append(" hours");
            }
        }
        if (minutes > 0) {
            if (hours > 0) {
                timeBuilder.append(" and");
            }
            if (minutes == 1) {
                timeBuilder.append(" " + minutes).append(" min");
            } else {
                timeBuilder.append(" " + minutes).append(" mins");
            }
        }
        if (seconds > 0) {
            if (minutes > 0) {
                timeBuilder.append(" and");
            }
            if (seconds == 1) {
                timeBuilder.append(" " + seconds).append(" sec");
            } else {
                timeBuilder.append(" " + seconds).append(" secs");
            }

        }
        if (milliseconds > 0) {
            if (seconds > 0) {
                timeBuilder.append(" and");
            }
            timeBuilder.append(" " + milliseconds).append(" ms");
        }
        return timeBuilder.toString();
    }

    public boolean isFeatureFileExecutionCompleted() {
        return featureFileExecutionCompleted;
    }

    public void setFeatureFileExecutionCompleted(boolean featureFileExecutionCompleted) {
        this.featureFileExecutionCompleted = featureFileExecutionCompleted;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect the uniqueness check
     * during initialization and the complete-run cleanup.
     */
    public List<String> getAdaptersNamesToBeDeinitialized() {
        return adaptersNamesToBeDeinitialized;
    }

    /**
     * Replaces the list used by initialization and complete-run cleanup; passing null makes the
     * next contains or size call on it throw NullPointerException.
     */
    public void setAdaptersNamesToBeDeinitialized(List<String> adaptersNamesToBeDeinitialized) {
        this.adaptersNamesToBeDeinitialized = adaptersNamesToBeDeinitialized;
    }
}
