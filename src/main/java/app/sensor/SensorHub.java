/*
 * Listens for Android sensor events and passes them to handlers keyed by a sensor type name.
 * registerSensor looks up the name among the Sensor TYPE_ constants, then on a background thread
 * builds the matching handler, registers this listener for its sensor and stores the handler.
 * onSensorChanged hands each event to every handler whose sensorType equals the event's sensor
 * type. unregisterAll and registerAll switch listening off and on using each handler's registered
 * flag. release unregisters everything and sets the map to null.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.data.DataSink;

public class SensorHub implements SensorEventListener{
        /**
         * There is one handler per type name, and the registration thread uses this map as its
         * lock.
         */
        public HashMap<String, SensorHandler> handlers = new HashMap<String, SensorHandler>();

		public Context context;
		public SensorManager sensorManager;
        /**
         * Maps lower-case names to type codes, so TYPE_GYROSCOPE is stored as "gyroscope".
         */
        public HashMap<String, Integer> typeCodes;
        public DataSink sink;

		public SensorHub(Context con, DataSink lst){
			sink = lst;
			context=con;

			sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		}

		public final void loadTypeCodes(){
			// Built once and reused after that.
			if(typeCodes!=null && typeCodes.size()>0){
				return;
			}

			typeCodes = new HashMap<String, Integer>();
			try{
				Field[] sensorTypeFields = Sensor.class.getFields();
				for (Field field : sensorTypeFields) {
					String name = field.getName();
					if (name.startsWith("TYPE_")) {
						try {
							// Locale.US keeps the lower-casing independent of the device locale.
							String key = name.substring("TYPE_".length()).toLowerCase(Locale.US);
							// Passing null reads the static constant value.
							int val = field.getInt(null);
							typeCodes.put(key, val);
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}

		}

		public void release(){
			try{
				if(handlers!=null && handlers.size()>0){
					unregisterAll();
					handlers.clear();
					// After release, onSensorChanged, registerAll and unregisterAll see no
					// handlers.
					handlers=null;
				}
			}catch(Throwable ex){

			}
		}

		public void registerSensor(final String type, final String[] keys, final boolean isRequestOn){
			try{
				loadTypeCodes();

				if(sensorManager==null){
					sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
				}

				if(sensorManager==null){
					return;
				}

				// The handler is built on a new thread, so this method returns before the handler
				// is registered or stored.
				Thread th=new Thread(){
					public void run(){
						try{
							synchronized(handlers){
								// A name missing from typeCodes gives code 0.
								int code=getTypeCode(type);
								SensorHandler sensorHandler;
								Sensor s=sensorManager.getDefaultSensor(code);
								if(type.equals("gyroscope")){
									sensorHandler=new GyroSensorHandler(sink, type, code, s, keys, sensorManager);
								}else{
									if(type.equals("accelerometer")){
										sensorHandler=new AccelerometerSensorHandler(sink, type, code, s, keys);
									}else{
										sensorHandler=new SensorHandler(sink, type, code, s, keys);
									}
								}

								// When no sensor could be resolved, nothing is stored under this
								// name.
								if(sensorManager==null ||sensorHandler.sensor==null || sensorHandler.registered){
									return;
								}
								// With isRequestOn false, the handler is stored unregistered, and
								// a later registerAll starts it.
								if(isRequestOn){
									sensorHandler.registered=true;
									// reset runs before registration, so gyroscope timing starts
									// fresh.
									sensorHandler.reset();
									sensorManager.registerListener(SensorHub.this, sensorHandler.sensor, SensorManager.SENSOR_DELAY_UI);
								}
								// Replaces any earlier entry under the same name.
								handlers.put(type, sensorHandler);
							}

						}catch(Throwable ex){
							ex.printStackTrace();
						}
					}
				};
				th.start();
			}catch(Throwable ex){
				ex.printStackTrace();
			}
		}

		public void onSensorChanged(SensorEvent event){
			if(sink==null){
				return;
			}
			try{

				if(handlers!=null&&handlers.size()>0){
					for(Map.Entry<String, SensorHandler> entry:handlers.entrySet()){
						SensorHandler sh=entry.getValue();
						if(sh==null)continue;
						// Handlers are matched by sensorType, so a gyroscope handler that fell
						// back to the accelerometer receives accelerometer events.
						if(event.sensor.getType()==sh.sensorType){
							sh.onSensorEvent(event);
						}
					}
				}
			}catch(Throwable ex){
				ex.printStackTrace();
			}
		}		
		
		
		
		public void onAccuracyChanged(Sensor sensor, int accuracy){
		
		} 		
		
		public final int getTypeCode(String val){
			Integer typeCode = typeCodes.get(val);
			// Needs loadTypeCodes to have run first; unknown names return 0.
			return (typeCode==null)? 0: typeCode;
		}

		// pause all
		public void unregisterAll(){
			try{
				if(handlers!=null && handlers.size()>0){
					for(Map.Entry<String, SensorHandler> entry:handlers.entrySet()){
						SensorHandler sh=entry.getValue();
						// Clearing the flag lets registerAll register this handler again later.
						if(sensorManager!=null && sh!=null && sh.sensor!=null && sh.registered){
							sh.registered=false;
							sensorManager.unregisterListener(this, sh.sensor);
						}
					}
				}
			}catch(Throwable ex){
			
			}
		}

		// Restart all
		public void registerAll(){
			try{
				if(handlers!=null && handlers.size()>0){
					for(Map.Entry<String, SensorHandler> entry:handlers.entrySet()){
						SensorHandler sh=entry.getValue();
						if(sensorManager!=null && sh!=null && sh.sensor!=null && !sh.registered){
							sh.registered=true;
							// Resetting before registering makes the first new event start timing
							// again rather than use a time gap from before the pause.
							sh.reset();
							sensorManager.registerListener(this, sh.sensor, SensorManager.SENSOR_DELAY_UI);
						}
					}
				}
			}catch(Throwable ex){
			
			}
		}
	}
