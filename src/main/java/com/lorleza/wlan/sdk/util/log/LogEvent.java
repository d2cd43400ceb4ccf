/*
 * Four log kinds; AuthRecorder sends the first three as separate batches.
 */
package com.lorleza.wlan.sdk.util.log;

/**
 * Kinds of log uploaded by ServerClient.sendLog.
 */
public enum LogEvent {
	LoginResult, LogoutResult, GenericResult, ApErrorResult
}
