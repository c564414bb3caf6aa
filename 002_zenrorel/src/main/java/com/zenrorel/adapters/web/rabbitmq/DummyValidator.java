/*
 * Consumes serialized command messages from a daemon's queue, performs the requested browser
 * action through WebValidator on the web client's shared driver, and, for the text check, click
 * and player-state commands, publishes a boolean "success" reply to the web-response daemon.
 * handle deserializes each delivery and dispatches on its trigger action to one private handler,
 * which reads the payload object and a text or state value from the message's object map.
 * Exceptions in the browser actions are logged and leave the outcome false. getInstance must run
 * before subscribeChannel, because it creates the shared channel list that subscribeChannel adds
 * to.
 */
package com.zenrorel.adapters.web.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DeliverCallback;
import com.rabbitmq.client.Delivery;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.application.validator.WebValidator;
import com.zenrorel.adapters.web.application.worker.WebWorker;
import com.zenrorel.adapters.web.response.ResponseMessage;
import com.zenrorel.adapters.web.service.client.WebClientServiceImpl2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;

/**
 * This class connects as a subscriber to a daemon's exchange and publishes
 * the results to the WebResp exchange.
 */
public class DummyValidator extends Subscriber implements DeliverCallback {

	private IRabbitMQ rabbitMQImpl = RabbitMQImpl.getInstance();
	/**
	 * Lazily created singleton; the lock is taken on RabbitMQImpl.class, not on this class.
	 */
	private static DummyValidator INSTANCE = null;
	private static final Logger LOGGER = LogManager.getLogger(DummyValidator.class);
	/**
	 * Static list of every channel passed to subscribeChannel, created on the first getInstance
	 * call and shared by all callers.
	 */
	private static List<Channel> channels;

	public static DummyValidator getInstance() {
		if (INSTANCE == null) {
			synchronized (RabbitMQImpl.class) {
				if (INSTANCE == null) {
					INSTANCE = new DummyValidator();
				}
			}
		}

		// The list is created here rather than in a static initializer, so subscribeChannel throws
		// NullPointerException if it runs before any getInstance call.
		if (channels == null) {
			channels = new ArrayList<Channel>();
		}
		return INSTANCE;
	}

	private DummyValidator() {

	}

	public List<Channel> getChannels() {
		return channels;
	}

	public String getQueueName() {
		return super.queueName;
	}

	@Override
	public void subscribeChannel(Daemon daemon) {
		Channel channel = daemon.getChannel();
		String queueName = daemon.getQueueName();
		// The channel is recorded before binding, so it stays in the list even when the bind or
		// consume below fails.
		channels.add(channel);
		try {
			channel.queueBind(queueName, daemon.getExchange(), "");
			// Auto-ack is on, so each delivery is acknowledged on receipt whether or not handle
			// succeeds; the cancel callback does nothing.
			channel.basicConsume(queueName, true, this, consumerTag -> {});
			LOGGER.info("DummyValidator successfully subscribed to exchange: " + daemon.getExchange());
		} catch (IOException e) {
			LOGGER.error("Unable to subscribe to exchange " + daemon.getExchange() + " due to " + e.getMessage());
		}
	}

	/**
	 * If msg is null or validation throws, elementFound stays false and a reply carrying false is
	 * still published.
	 */
	private void isTextOrElement (Message msg) {
		boolean elementFound = false;
		if (null != msg) {
			Map<String, Object> objectMap = msg.getObjectMap();

			Pld pld = (Pld)objectMap.get(I_RMQConstants.KEY_PLD);
			String tempVal = (String)objectMap.get(I_RMQConstants.KEY_TEMP);

			WebWorker webworker = WebClientServiceImpl2.getInstance().getWebworker();
			try {
				elementFound = WebValidator.isTextOrElement(webworker.getDriver(), tempVal, pld);
			} catch (Exception e) {
				LOGGER.error("Unable to validate due to " + e);
			}
		} 
		//Publish result in message.
		Daemon daemonResp = DaemonFactory.getDaemon(DaemonType.WEB_RESP, new ResponseMessage(true));

		Message respMsg = new Message(I_RMQConstants.RESP_TYPE_MSG); // create response message.
		respMsg.addMsg("success", new Boolean(elementFound)); //add result
		try {
			rabbitMQImpl.putObjectInQueue(respMsg, daemonResp); // publish object
		} catch (IOException e) {
			LOGGER.error("Unable to push object from queue due to: ", e.getMessage());
		}
	}

	/**
	 * Exceptions from the browser call are logged and not rethrown, so the consumer keeps running
	 * after a failed keystroke command.
	 */
	private void sendKeysToElement (Message msg) {
		boolean flag = false;
		if (null != msg) {
			Map<String, Object> objectMap = msg.getObjectMap();

			Pld pld = (Pld)objectMap.get(I_RMQConstants.KEY_PLD);
			String tempVal = (String)objectMap.get(I_RMQConstants.KEY_TEMP);

			WebWorker webworker = WebClientServiceImpl2.getInstance().getWebworker();
			try {
				flag = WebValidator.sendKeysToElement(webworker.getDriver(), tempVal, pld);
			} catch (Exception e) {
				LOGGER.error("Unable to set elements due to " + e);
			}
		}
	}

	private void selectOneOption (Message msg) {
		boolean flag = false;
		if (null != msg) {
			Map<String, Object> objectMap = msg.getObjectMap();

			Pld pld = (Pld)objectMap.get(I_RMQConstants.KEY_PLD);
			String tempVal = (String)objectMap.get(I_RMQConstants.KEY_TEMP);

			WebWorker webworker = WebClientServiceImpl2.getInstance().getWebworker();
			try {
				// selectOneOption returns nothing, so success here is inferred from the absence of
				// an exception.
				WebValidator.selectOneOption(webworker.getDriver(), tempVal, pld);
				flag = true;
			} catch (Exception e) {
				LOGGER.error("Unable to select element due to " + e);
			}
		}
	}

	private void findWebElementByXPathAndClick(Message msg) {
		boolean flag = false;
		if (null != msg) {
			Map<String, Object> objectMap = msg.getObjectMap();

			Pld pld = (Pld)objectMap.get(I_RMQConstants.KEY_PLD);

			WebWorker webworker = WebClientServiceImpl2.getInstance().getWebworker();
			try {
				// A missing payload makes pld null; the resulting NullPointerException is thrown
				// inside this try, is caught, and the reply then reports false.
				flag = WebValidator.findWebElementByXPathAndClick(webworker.getDriver(), pld.getFname(), pld.getLocator().getLocatorString(),pld.isScroll(),pld.getScrollWidth(),pld);
			} catch (Exception e) {
				LOGGER.error("Unable to find element due to " + e);
			}
		}
		Daemon daemonResp = DaemonFactory.getDaemon(DaemonType.WEB_RESP, new ResponseMessage(true));

		Message respMsg = new Message(I_RMQConstants.RESP_TYPE_MSG);
		respMsg.addMsg("success", new Boolean(flag));
		try {
			rabbitMQImpl.putObjectInQueue(respMsg, daemonResp);
		} catch (IOException e) {
			LOGGER.error("Unable to push object from queue due to: ", e);
		}
	}

	private void validatePlayerState(Message msg) {
		boolean result = false;
		if (null != msg) {
			Map<String, Object> objectMap = msg.getObjectMap();

			Pld pld = (Pld)objectMap.get(I_RMQConstants.KEY_PLD);
			String playerState = (String)objectMap.get(I_RMQConstants.KEY_STATE);

			// Unlike the other handlers, this one takes the driver straight from the client
			// service rather than through its web worker.
			WebDriver webworker = WebClientServiceImpl2.getInstance().getWebDriver();
			try {
				result = WebValidator.validatePlayerState(webworker, playerState, pld);
			} catch (Exception e) {
				LOGGER.error("Unable to validate state due to " + e);
			}
		}
		Daemon daemonResp = DaemonFactory.getDaemon(DaemonType.WEB_RESP, new ResponseMessage(true));

		Message respMsg = new Message(I_RMQConstants.RESP_TYPE_MSG);
		respMsg.addMsg("success", new Boolean(result));
		try {
			rabbitMQImpl.putObjectInQueue(respMsg, daemonResp);
		} catch (IOException e) {
			LOGGER.error("Unable to push object from queue due to: ", e);
		}
	}

	@Override
	public void handle(String consumerTag, Delivery message) throws IOException {
		// The body is a Java-serialized Message, read back through MessageInputStream, which is
		// given Message.class.
		ByteArrayInputStream byteIn = new ByteArrayInputStream(message.getBody());
		ObjectInputStream in = new MessageInputStream(byteIn, Message.class);
		Message msg = null;
		try {
			msg = (Message)in.readObject(); // received object
		} catch (ClassNotFoundException e) {
			// On ClassNotFoundException msg stays null and the delivery is dropped with no reply.
			e.printStackTrace();
		}
		if (null != msg) {
			// A trigger action matching none of these cases is ignored and produces no reply.
			switch (msg.getTriggerAction()) {
			case I_RMQConstants.TRIGGER_TEXTVAL:
				isTextOrElement(msg);
				break;
			case I_RMQConstants.TRIGGER_SET_TEXT:
				sendKeysToElement(msg);
				break;
			case I_RMQConstants.TRIGGER_SELECT:
				selectOneOption(msg);
				break;
			case I_RMQConstants.TRIGGER_CLICK:
				findWebElementByXPathAndClick(msg);
				break;
			case I_RMQConstants.TRIGGER_STATEVAL:
				validatePlayerState(msg);
				break;
			}
		}
	}
}
