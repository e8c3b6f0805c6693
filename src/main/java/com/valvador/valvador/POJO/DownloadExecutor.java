/*
 * Callbacks per task_id for an error, cur-of-total progress and finish.
 */
package com.valvador.valvador.POJO;

public interface DownloadExecutor {
	void onError(String task_id);
	void onProcess(String task_id, int cur, int total);
	void onFinished(String task_id,boolean success);
}
