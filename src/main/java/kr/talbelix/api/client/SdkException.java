/*
 * Checked exception carrying an integer SDK error code and a message, optionally wrapping a source
 * exception. When a source is given, the stored message gets the source's class name and message
 * appended in parentheses. getMessage and toString both return this stored message instead of the
 * one kept by Exception.
 */
package kr.talbelix.api.client;

public class SdkException extends Exception {
	private int sdkErrorCode;
	private String sdkErrorMessage;
	private Exception sourceException;

	/**
	 * Code -91, message "write failed" and an IOException with message "disk full" give "write
	 * failed (java.io.IOException : disk full)". A null message becomes the empty string before
	 * the suffix is added.
	 */
	public SdkException(int sdkErrorCode, String sdkErrorMessage, Exception sourceException) {
		this.sdkErrorCode = sdkErrorCode;

		this.sdkErrorMessage = sdkErrorMessage == null ? "" : sdkErrorMessage;
		this.sourceException = sourceException;

		this.sdkErrorMessage += (sourceException == null ?
						 ""
						 :
						 new StringBuilder(" (")
						.append( sourceException.getClass().getName()).append(" : ")
						.append( sourceException.getMessage())
						.append(")")
						.toString()
			);
	}

	/**
	 * Stores the message as given: no source suffix and no conversion of null to an empty string.
	 */
	public SdkException(int sdkErrorCode, String sdkErrorMessage) {
		this.sdkErrorCode = sdkErrorCode;

		this.sdkErrorMessage = sdkErrorMessage;
	}


	public int getSdkErrorCode() {
		return sdkErrorCode;
	}

	public void setSdkErrorCode(int sdkErrorCode) {
		this.sdkErrorCode = sdkErrorCode;
	}

	public String getSdkErrorMessage() {
		return sdkErrorMessage;
	}

	@Override
	public String getMessage() {
		return sdkErrorMessage;
	}

	/**
	 * Uses the same null handling and source suffix as the three-argument constructor, based on
	 * whatever sourceException is set at the time of the call.
	 */
	public void setSdkErrorMessage(String sdkErrorMessage) {
		this.sdkErrorMessage = sdkErrorMessage == null ? "" : sdkErrorMessage;

		this.sdkErrorMessage += (sourceException == null ?
							 ""
							 :
							 new StringBuilder(" (")
								.append( sourceException.getClass().getName()).append(" : ")
								.append( sourceException.getMessage())
								.append(")")
								.toString()
				);
	}

	public Exception getSourceException() {
		return sourceException;
	}

	public void setSourceException(Exception sourceException) {
		this.sourceException = sourceException;
	}

	@Override
	public String toString() {
		return this.sdkErrorMessage;
	}
}
