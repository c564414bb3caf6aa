package com.zenrorel.adapters;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.implementation.ABOTCentralServices;
import com.zenrorel.adapters.lifecycle.ABOTAdapterInitializer;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;

import cucumber.api.Scenario;

import java.lang.reflect.Proxy;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test support: starts what the program starts behind its licence check, so that the
 * adapter jobs can be driven through the glue classes.
 */
public final class ABotTestSupport {

	/**
	 * One context per JVM, shared by every test. The config file of the first call is the one
	 * used.
	 */
	private static ConfigurableApplicationContext glueContext;

	private ABotTestSupport() {
	}

	/**
	 * The Spring context cucumber-spring starts (cucumber.xml), reading the given config file.
	 */
	public static synchronized ConfigurableApplicationContext glueContext(String configFile) {
		// Later calls return the existing context even if configFile differs; the property is not
		// set again.
		if (null == glueContext) {
			// Set before the context is created, so it is present while cucumber.xml loads.
			System.setProperty("ConfigFilePath", configFile);
			glueContext = new ClassPathXmlApplicationContext("cucumber.xml");
		}
		return glueContext;
	}

	/**
	 * Starts the adapter bean (declared in beancontext/*.xml) as ABOTCentralServices does after its check.
	 */
	public static I_ABOTAdapter startAdapter(String beanId) throws Exception {
		ABOTResponse bean = ABOTCentralServices.getInstance().getAdapterBean(beanId);
		assertTrue("no adapter bean " + beanId, bean.isSuccess());
		I_ABOTAdapter adapter = (I_ABOTAdapter) bean.getResult();
		// call() runs the initializer on this thread, so the adapter is started when this returns.
		ABOTResponse started = new ABOTAdapterInitializer(adapter).call();
		assertTrue(started.getFaultResponseForReport(), started.isSuccess());
		return adapter;
	}

	/**
	 * A glue object with its @Autowired collaborators filled from the glue context.
	 */
	public static <T> T glue(String configFile, Class<T> glueClass) throws Exception {
		// The glue class needs a public no-argument constructor.
		T glue = glueClass.newInstance();
		glueContext(configFile).getAutowireCapableBeanFactory().autowireBean(glue);
		return glue;
	}

	/**
	 * Caches the running scenario as the hooks do: its id (and name) is the given one, the text the steps
	 * write to the report is appended to the given buffer.
	 */
	public static void cacheScenario(String id, StringBuilder report) {
		// The proxy answers only write, getId, getName and isFailed; every other method returns
		// null. A further method with a primitive return type would throw NullPointerException on
		// unboxing.
		ABOTBaseCache.getInstance().addKeyAndValue("SCENARIO_OF_THE_FEATURE", Proxy.newProxyInstance(
				Scenario.class.getClassLoader(), new Class<?>[] { Scenario.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "write":
						return report.append(args[0]);
					case "getId":
					case "getName":
						return id;
					case "isFailed":
						return false;
					default:
						return null;
					}
				}));
	}

	/**
	 * The step must fail with an assertion whose message holds the expected text.
	 */
	public static void assertStepFails(String expected, Runnable step) {
		// Only AssertionError counts as the step failing; any other exception propagates and fails
		// the calling test.
		try {
			step.run();
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().contains(expected));
			return;
		}
		// Kept outside the try so this AssertionError is not caught by the catch above.
		fail("step passed");
	}
}
