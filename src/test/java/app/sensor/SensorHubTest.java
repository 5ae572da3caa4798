package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SensorHubTest {

    @Test
    public void accelerometerValuesReachTheSinkUnderTheirKeys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accelerometer);
        Map<String, String> sink = new ConcurrentHashMap<>();
        SensorHub hub = new SensorHub(context, sink::put);

        hub.registerSensor("accelerometer", new String[]{"ax", null, "az"}, true);
        for (int i = 0; i < 100 && !hub.handlers.containsKey("accelerometer"); i++) {
            Thread.sleep(20);
        }
        assertTrue(hub.handlers.get("accelerometer") instanceof AccelerometerSensorHandler);
        assertTrue(shadowOf(manager).hasListener(hub, accelerometer));

        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{1.5f, 2.5f, 9.8f}).build();
        hub.onSensorChanged(event);
        assertEquals("1.5", sink.get("ax"));
        assertEquals("9.8", sink.get("az"));
        assertEquals(2, sink.size());

        hub.unregisterAll();
        assertTrue(!shadowOf(manager).hasListener(hub, accelerometer));
    }
}
