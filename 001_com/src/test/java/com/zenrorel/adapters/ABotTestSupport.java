package com.zenrorel.adapters;

import static org.junit.Assert.assertTrue;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.implementation.ABOTCentralServices;
import com.zenrorel.adapters.lifecycle.ABOTAdapterInitializer;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test support: starts what the program starts behind its licence check, so that the
 * adapter jobs can be driven through the glue classes.
 */
public final class ABotTestSupport {

	private static ConfigurableApplicationContext glueContext;

	private ABotTestSupport() {
	}

	/**
	 * The Spring context cucumber-spring starts (cucumber.xml), reading the given config file.
	 */
	public static synchronized ConfigurableApplicationContext glueContext(String configFile) {
		if (null == glueContext) {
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
		ABOTResponse started = new ABOTAdapterInitializer(adapter).call();
		assertTrue(started.getFaultResponseForReport(), started.isSuccess());
		return adapter;
	}

	/**
	 * A glue object with its @Autowired collaborators filled from the glue context.
	 */
	public static <T> T glue(String configFile, Class<T> glueClass) throws Exception {
		T glue = glueClass.newInstance();
		glueContext(configFile).getAutowireCapableBeanFactory().autowireBean(glue);
		return glue;
	}
}
