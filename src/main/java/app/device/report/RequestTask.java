package app.device.report;

import app.asset.loader.Logger;
import app.asset.loader.PrefsStore;
import app.asset.loader.StringCodec;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import app.task.executor.TaskExecutor;
import com.analytics.StatsReporter;
import com.client.agent.device.info.core.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestTask {

	public static final HashMap<String, RequestTask> tasks = new HashMap<>();

	public static void register(String cache_key, RequestTask task)
	{
		if(!tasks.containsKey(cache_key))
			tasks.put(cache_key, task);
	}

	public static RequestTask findTask(String cache_key)
	{
		return tasks.get(cache_key);
	}

	public static String encodeParamsOf(RequestTask task, String params)
	{
		return task.encodeParams(params);
	}

	public void handleResponse(HttpResponse response, String url)
	{
		try
		{
			String content = response.getContent();
			
			JSONObject obj = new JSONObject(content);
			
			if(obj.has(StringDecoder.decode(new byte[]{}, 146)))
			{
				StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 14));
				int err_code = obj.optInt(StringDecoder.decode(new byte[]{}, 35));
				
				Logger.logTrace(StringDecoder.decode(new byte[]{}, 157), url + StringDecryptor.decrypt2(new byte[]{}, 39) + err_code);
				
				if(err_code == 0)
				{
					onFailed(url);
				}
				else {
					// cache the raw response so it can be replayed by executeCached
					PrefsStore.putString(StringDecoder.decode(new byte[]{}, 252) + url, content);
					
					ItemListParser parser = ItemListParser.getRegistered(url);
					
					if(parser != null)
						parser.loadItems(url, obj.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 60)), 1);
				}
			}
		}
		catch(Throwable e)
		{e.printStackTrace();}
	}
	
	public void executeWithRetry(final String url)
	{
		TaskExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run()
			{
				int max_try = 3;
				
				while(max_try > 0)
				{
					try
					{
						StatsReporter.reportEvent(StringDecryptor.decrypt2(new byte[]{}, 181));
						
						String e_url = app.device.report.RequestTask.encodeParamsOf(RequestTask.this, url);
						
						HttpResponse response = HttpClientManager.getInstance().get(e_url);
						
						int res_code = response.getCode();
						String res = response.getContent();
						
						Logger.logTrace(StringDecoder.decode(new byte[]{}, 167), url + StringDecoder.decode(new byte[]{}, 202) + e_url + StringDecryptor.decrypt2(new byte[]{}, 43) + res_code + StringDecoder.decode(new byte[]{}, 184) + res);
						
						if(res_code == 200)
						{
							StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 199));
							handleResponse(response, url);
							break;
						}
						else {
							StatsReporter.reportEvent(StringDecoder.decode(new byte[]{}, 192));
						}
						
						max_try--;
						
						Thread.sleep(2000);
					}
					catch(Throwable e)
					{
						String msg = url + StringDecoder.decode(new byte[]{}, 192) + e;
						Logger.logDebugLine(StringDecoder.decode(new byte[]{}, 189), msg);
						onFailed(url);
						e.printStackTrace();
						break;
					}
				}
				if(max_try == 0)
					onFailed(url);
			}
		});
	}
	
	public void executeCached(String url)
	{
		try
		{
			String res = PrefsStore.getString(StringDecryptor.decrypt2(new byte[]{}, 140) + url, "");
			
			Logger.logTrace(StringDecryptor.decrypt2(new byte[]{}, 186), url + StringDecoder.decode(new byte[]{}, 205) + res);
			
			JSONObject obj = new JSONObject(res);
			
			if(obj.has(StringDecoder.decode(new byte[]{}, 83)))
			{
				ItemListParser parser = ItemListParser.getRegistered(url);
				
				if(parser != null)
					parser.loadItems(url, obj.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 234)), 1);
			}
			
		}
		catch(Throwable e)
		{e.printStackTrace();}
	}
	
	public final String encodeParams(String url)
	{
		try
		{
			JSONObject obj = new JSONObject();
			
			obj.put(StringDecoder.decode(new byte[]{}, 17), Utils.getClientId());
			obj.put(StringDecryptor.decrypt2(new byte[]{}, 106), Utils.getClientName());
			obj.put(StringDecoder.decode(new byte[]{}, 90), Utils.getClientVersion());
			obj.put(StringDecryptor.decrypt2(new byte[]{}, 11), Utils.getClientChannel());
			obj.put(StringDecryptor.decrypt2(new byte[]{}, 189), Utils.getClientPlatform());
			
			obj.put(StringDecoder.decode(new byte[]{}, 203), url);
			
			String e_params = StringCodec.encode(obj.toString());
			
			return Utils.buildUrlPrefix(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 232)) + e_params ;
		}
		catch(Throwable e)
		{e.printStackTrace();}
		
		return "";
	}
	
	public void onFailed(String url)
	{
		ItemListParser parser = ItemListParser.getRegistered(url);
		
		if(parser != null)
			parser.setStatus(url, true);
	}
	
}
