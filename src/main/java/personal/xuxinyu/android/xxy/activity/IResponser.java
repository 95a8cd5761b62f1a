/*
 * Callback that receives the parsed results of a finished request.
 */
package personal.xuxinyu.android.xxy.activity;

/**
 * 请求回调接口：异步任务完成后把解析后的结果交给实现者
 */
public interface IResponser {

	void response(Object... result);
}
