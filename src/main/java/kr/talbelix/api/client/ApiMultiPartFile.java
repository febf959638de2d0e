/*
 * Holds a file name and its byte content in memory, and can write that content to disk. The
 * constructor and getFileContent each copy the array element by element, so the instance shares no
 * storage with the caller's array or with any array it hands out. writeToFile creates the target
 * directory when it is absent. It wraps failures in SdkException with code -90 for the directory
 * step, -91 for the write and -92 for the close.
 */
package kr.talbelix.api.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApiMultiPartFile {
	private final byte[] fileContent;
	private final String fileName;

	/**
	 * A null fileContent stays null, so isEmpty returns true and getSize returns 0 for it.
	 */
	public ApiMultiPartFile(final String fileName, final byte[] fileContent) {

		this.fileName = fileName;

		if (fileContent != null) {
			final int contentLength = fileContent.length;
			this.fileContent = new byte[contentLength];
			for (int i = 0; i < contentLength; i++) {
				this.fileContent[i] = fileContent[i];
			}
		}
		else {
			this.fileContent = null;
		}
	}


	public boolean isEmpty() {
		return (fileContent == null) || (fileContent.length == 0);
	}

	public long getSize() {
		if (fileContent == null){
			return 0;
		}
		else {
			return fileContent.length;
		}
	}

	public byte[] getFileContent() {

		byte[] contentBytes = null;

		if (fileContent != null) {
			final int contentLength = fileContent.length;
			contentBytes = new byte[contentLength];
			for (int i = 0; i < contentLength; i++) {
				contentBytes[i] = fileContent[i];
			}
		}

		return contentBytes;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Replaces any existing file of that name in destDirPath. With null content the write call
	 * throws, and that is reported as -91.
	 */
	public File writeToFile(String destDirPath, String destFileName) throws SdkException {

		File destDir = new File(destDirPath);


		try {
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		} catch (SecurityException e) {
			throw new SdkException(
					-90,
					"파일 저장 디렉토리 생성 도중 에러 발생.",
					e);
		} catch (Exception e) {
			throw new SdkException(
					-90,
					"파일 저장 디렉토리 생성 도중 에러 발생.",
					e);
		}



		File destFile = null;
		FileOutputStream fOut = null;

		try {
			destFile = new File(destDir, destFileName);

			fOut = new FileOutputStream(destFile);
			fOut.write(fileContent);
		} catch (IOException e) {
			throw new SdkException(
					-91,
					"파일 쓰기 작업 중 에러 발생.",
					e);
		} catch (Exception e) {
			throw new SdkException(
					-91,
					"파일 쓰기 작업 중 에러 발생.",
					e);

		} finally {
			// The close runs even after a failed write; if close itself throws, its -92 exception
			// replaces any -91 exception from the try block.
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					throw new SdkException(
							-92,
							"파일 쓰기 작업 중 stream close 에러 발생.",
							e);
				}
			}
		}


		return destFile;
	}
}
