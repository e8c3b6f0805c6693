/*
 * On startup the application opens a private preferences file and installs the global crash
 * handler. It then offers key-based storage in which any object is saved as a JSON string, read
 * back into a given class, removed or cleared.
 */
package open.nuatar.nuatarz.Utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import open.nuatar.nuatarz.Tools.Md5;

/**
 *
 * Application 用于数据的SharedPreferences 和初始化错误提示
 */
public class MixApplication extends Application {
	private static MixApplication myself;
	private Map<String,Object> DataMap=new HashMap<>();// 实时数据
	private SharedPreferences mySharedPreferences;
	@Override
	public void onCreate() {
		super.onCreate();

		String packs=getPackageName();
		// The name is "nuatarz" plus the first ten characters of the MD5 of the package name with
		// "nuatarz" appended, so it stays the same for a given package.
		String fileName="nuatarz"+Md5.getMD5Str(packs+"nuatarz").substring(0,10);
		mySharedPreferences=getSharedPreferences(fileName, MODE_PRIVATE);
        // 获取全局错误处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		myself = this;
	}

	public static MixApplication getInstance() {
		if (myself == null) {
			myself = new MixApplication();
		}
		return myself;
	}
	/**
	 * 存储数据到sharedPerferences
	 *
	 * @param key 自定义 key
	 * @param obj 自定义 val  为任意对象或string
	 */
	public void putData(String key, Object obj){
		String jsons= JSON.toJSONString(obj);
		SharedPreferences.Editor doit=mySharedPreferences.edit();
		doit.putString(key,jsons);
		doit.apply();
	}
	/**
	 * 取出数据
	 * @param key 	取出数据的key值
	 * @return	无数据或解析失败则为null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String key,Class<T> tClass){//必须传入类本身
		T t = null;
		// A missing key gives the empty default, so null is returned both for a missing key and
		// when parsing fails.
		String jsons=mySharedPreferences.getString(key, "");
		if (!jsons.equals("")){
			try {
				t = JSON.parseObject(jsons,tClass);
			}catch (Exception ignored){

			}
		}
		return t;
	}


	/**
	 * 删除指定值
	 * @param key 键
	 */
	public void removeData(String key){
		SharedPreferences.Editor doit=mySharedPreferences.edit();
		doit.remove(key);
		doit.apply();
	}
	/**
	 * 清除全部的的值
	 */
	public void clearAllData(){
		SharedPreferences.Editor doit=mySharedPreferences.edit();
		doit.clear();
		doit.apply();
	}


    /**
     * Checks only that a non-empty string is stored, not that it parses into any class.
     */
    public boolean hasData(String key) {
        String jsons=mySharedPreferences.getString(key,"");
        return !jsons.equals("");
    }
}
