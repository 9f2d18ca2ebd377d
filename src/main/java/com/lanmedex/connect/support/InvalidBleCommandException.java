package com.lanmedex.connect.support;

/**
 * Checked exception for an invalid BleCommand.
 * 
 */
public class InvalidBleCommandException extends Exception {

	/**
	 * Serial Id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, unlike BleCommandExecutionException, so any method throwing it must declare it and
	 * callers must catch it.
	 */
	public InvalidBleCommandException() {
		super();
	}

	/**
	 * @param detailMessage
	 */
	public InvalidBleCommandException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @param detailMessage
	 * @param throwable
	 */
	public InvalidBleCommandException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @param throwable
	 */
	public InvalidBleCommandException(Throwable throwable) {
		super(throwable);
	}

}
