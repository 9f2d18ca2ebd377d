package com.lanmedex.connect.support;

/**
 * This exception is thrown when a BleCommand has trouble with execution.
 * 
 */
public class BleCommandExecutionException extends RuntimeException {

	/**
	 * Serial Id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so BleCommand.run can throw it without declaring it; run's own catch hands it to
	 * the executor.
	 */
	public BleCommandExecutionException() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public BleCommandExecutionException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @param detailMessage
	 * @param throwable
	 */
	public BleCommandExecutionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @param throwable
	 */
	public BleCommandExecutionException(Throwable throwable) {
		super(throwable);
	}

}
