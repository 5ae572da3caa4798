/*
 * Turns motion sensor events into text values written to a DataSink, either as per-axis readings
 * or as one tilt or rotation figure under a fourth key. onSensorEvent writes the first three axes,
 * then hands the event to integrateRotation when a fourth key exists. With a gyroscope,
 * integrateRotation turns angular rate times the gap between event timestamps into degrees and
 * sums them in angleX, angleY and angleZ. With an accelerometer it compares each reading against a
 * stored reference sample. reset clears the timing and reference state before each registration.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.data.DataSink;

public  class GyroSensorHandler extends SensorHandler{

		/**
		 * Static, so one window is shared by every instance; it is measured from firstEventMs and
		 * only applies until the first angles are accepted.
		 */
		public  static int quietPeriodMs=250;
        
		public boolean hasLast=false;
		public float lastX=0;
		public float lastY=0;

		public long lastTimestamp;
		public long firstEventMs=0;
		public float angleX,angleY,angleZ;
		public boolean hasAngles;
		/**
		 * Low-pass state per axis, allocated only when a sensor was resolved; if none was found it
		 * stays null.
		 */
		public float[] filtered;



		public GyroSensorHandler(DataSink sink, String typeHint, int type, Sensor suggested, String[] keys, SensorManager sm){
			super(sink, typeHint, type, suggested, keys);
			try{
				// Without a suggested sensor, fall back to the default accelerometer and switch
				// sensorType, so the hub routes accelerometer events here.
				if(sensor==null){
					sensorType=Sensor.TYPE_ACCELEROMETER;
					sensor=sm.getDefaultSensor(sensorType);
					if(sensor==null){
						return;
					}
				}
				filtered=new float[]{0,0,0};
				
			}catch(Throwable ex){

			}
		}

	
		@Override
		public void reset(){
			// Only hasLast, firstEventMs and the last timestamp restart. The accumulated angles and
			// hasAngles carry over.
			super.reset();
			hasLast=false;
			firstEventMs=0L;
			lastTimestamp=0L;
		}

		@Override
		public void onSensorEvent(SensorEvent event){
			try{
				for(int index=0; index<3; index++){
					if(sensorKeys[index]!=null){
						if(sensorType==Sensor.TYPE_ACCELEROMETER){
							float alpha=0.85f;
							// Each output keeps 85% of the previous value and adds 15% of the new
							// reading: from 0 with readings of 10, it gives 1.5, then 2.775.
							filtered[index]=(filtered[index]*alpha)+((event.values[index]*0.15f));
							sink.write(sensorKeys[index], ""+filtered[index]);
						}else{
							sink.write(sensorKeys[index], ""+(event.values[index]*10));
						}
					}
				}
				// A fourth key turns on the combined output written by integrateRotation.
				if(sensorKeys.length>3){
					integrateRotation(event);
				}
			}catch(Throwable e) {

			}
		}
		
		public final void integrateRotation(SensorEvent event){
			try{
				if(sensor==null) {
					return;
				}
				
				if(sensorType==Sensor.TYPE_ACCELEROMETER){
					final float x=event.values[0];
					final float y=event.values[1];
					final float z=event.values[2];
					// estimate the tilt from the largest change on x or y,
					// scaled so that one g equals 90 degrees
					if(!hasLast){
						// lastX and lastY are set only here, so later differences are measured
						// against the first sample since reset.
						lastX=x;
						lastY=y;
						hasLast=true;
					}else{
						if(sensorKeys.length>3){
							final float gravity=9.8F;
							final float largestDiff;
							if(z<0){
								// With z negative, the x term adds two g: lastX=1 and x=1 give
								// |0+19.6| = 19.6, which becomes 180 degrees below.
								largestDiff=Math.max(Math.abs(Math.abs(lastX)-Math.abs(x)+(gravity*2)), Math.abs(lastY-y));
							}else{
								largestDiff=Math.max(Math.abs(lastX-x), Math.abs(lastY-y));
							}
						
							// A difference of 4.9 gives 4.9/9.8*90 = 45.
							final float num=(largestDiff/(gravity))*(90f);
							sink.write(sensorKeys[3], ""+num);
						}

					}
				}else{
					if(sensorType==Sensor.TYPE_GYROSCOPE){
						// The first gyroscope event after reset only stores its timestamp, since a
						// time step needs two events.
						if (lastTimestamp != 0) {
							if(firstEventMs==0L){
								firstEventMs=System.currentTimeMillis();
							}
							
							// nanoseconds to seconds
							final float dT = (event.timestamp - lastTimestamp) * (1.0f/1000000000.0f);
	
							// Angular rate in rad/s times seconds gives radians: 1.5 rad/s over
							// 0.02 s is 0.03 rad, about 1.72 degrees.
							float gX=(float)(event.values[0]*dT);
							float gY=(float)(event.values[1]*dT);
							float gZ=(float)(event.values[2]*dT);								
							
							float dX=(float)Math.toDegrees( gX );
							float dY=(float)Math.toDegrees( gY );
							float dZ=(float)Math.toDegrees( gZ );
							
							// Because lastTimestamp is left unchanged, the next accepted step's dT
							// also spans the dropped interval.
							if( (!hasAngles) && 
								((Math.abs(dX)>3) || (Math.abs(dY)>3) || (Math.abs(dZ)>3)) && 
								(System.currentTimeMillis()-firstEventMs<=quietPeriodMs)){
								// drop large jumps right after the start, keeping the old timestamp
								return;
							}else{
								float newX=(float)(angleX+ dX);
								float newY=(float)(angleY+ dY);
								float newZ=(float)(angleZ+ dZ);		
								if(sensorKeys.length>3){
									// The largest absolute accumulated angle on any axis is
									// written, so the sign and the axis are lost.
									float large=Math.max(Math.max(Math.abs(newX), Math.abs(newY)), Math.abs(newZ));
									sink.write(sensorKeys[3], ""+large);
								}
							
								angleX=newX;
								angleY=newY;
								angleZ=newZ;
								hasAngles=true;
							}
						}
						lastTimestamp = event.timestamp;
					}
				}
			}catch(Exception ex){

			}
		}
			
	}
