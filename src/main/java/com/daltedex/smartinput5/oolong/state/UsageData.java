/*
 * Contract for one usage sample: a key used to merge samples in a type's map, count handling, and
 * conversion to a Bundle for messages and to JSON for logging and storage.
 */
package com.daltedex.smartinput5.oolong.state;

import android.os.Bundle;

import org.json.JSONObject;

abstract public interface UsageData {
	public long getCount(); //获取计数
	public void setCount(long count); //设置计数
	public boolean isCountable(); //如果是这个true,那么直接构建; 如果为false,则在最后获取数据的时候进行计
	public String getKey(); //返回可以直接作为key值的字段
	public Bundle toBundle(); //返回作为out bundle的数据
	public JSONObject toJson();
}
