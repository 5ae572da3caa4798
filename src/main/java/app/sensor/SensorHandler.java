/*
 * Base handler that ties a sensor type, a resolved Sensor and output keys to a DataSink. By
 * default each event value is written as text under the key with the same index, and null keys are
 * skipped.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import app.data.DataSink;

public  class SensorHandler{

		public SensorHandler(DataSink lst, String typeHint, int type, Sensor suggested, String[] keys){
			sink=lst;
			sensorType=type;
			sensor=suggested;
			if(keys!=null){
				// The keys are copied, so later changes to the caller's array have no effect.
				sensorKeys=keys.clone();
			}
			
		}	
		public boolean registered;
		public int sensorType;
		public Sensor sensor;
		public String[] sensorKeys;
		public DataSink sink;		
		public void reset(){
		}

		public void onSensorEvent(SensorEvent event) {
			try{
				if(sensorKeys==null || sensorKeys.length==0){
					return;
				}
				// The loop runs over the event's values, so a keys array shorter than the values
				// throws, and the catch below ends the write.
				for(int valueIndex=0; valueIndex<event.values.length; valueIndex++){
					if(sensorKeys[valueIndex]!=null){
						sink.write(sensorKeys[valueIndex], ""+event.values[valueIndex]);
					}
				}
			}catch(Throwable ex){

			}
		}
		
		
		
		
	}
