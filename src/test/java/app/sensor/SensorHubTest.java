/*
 * Checks SensorHub, which registers itself with the SensorManager, picks a handler for each sensor
 * name, and writes readings to a sink under the keys given for each value index. Handlers appear
 * in hub.handlers only after registerSensor returns, so awaitHandler polls for them. The
 * accelerometer test maps axes to keys and uses null to skip one. The gyroscope test checks the
 * integrated angle, and that a pause adds nothing to it.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // sink::put receives each key with its value as a string.
        SensorHub hub = new SensorHub(context, sink::put);

        // The null at index 1 drops the y value, so only two keys reach the sink.
        hub.registerSensor("accelerometer", new String[]{"ax", null, "az"}, true);
        awaitHandler(hub, "accelerometer");
        assertTrue(hub.handlers.get("accelerometer") instanceof AccelerometerSensorHandler);
        assertTrue(shadowOf(manager).hasListener(hub, accelerometer));

        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{1.5f, 2.5f, 9.8f}).build();
        hub.onSensorChanged(event);
        // x and z reach their keys; y, at index 1, has no key.
        assertEquals("1.5", sink.get("ax"));
        assertEquals("9.8", sink.get("az"));
        assertEquals(2, sink.size());

        hub.unregisterAll();
        assertTrue(!shadowOf(manager).hasListener(hub, accelerometer));
    }

    private static void awaitHandler(SensorHub hub, String type) throws InterruptedException {
        // At most 100 waits of 20 ms, two seconds in all; if no handler appears it returns anyway,
        // and the caller's next assertion fails.
        for (int i = 0; i < 100 && !hub.handlers.containsKey(type); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Gyroscope steps integrate the time between events, also hours after boot, and a step never spans the time the
     * hub was paused; release leaves no listener behind.
     */
    @Test
    public void gyroscopeIntegratesEachStepNotThePauseAndReleaseUnregisters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(manager).addSensor(gyroscope);
        Map<String, String> sink = new ConcurrentHashMap<>();
        SensorHub hub = new SensorHub(context, sink::put);
        hub.registerSensor("gyroscope", new String[]{null, null, null, "angle"}, true);
        awaitHandler(hub, "gyroscope");

        // 30,000 seconds in nanoseconds, about 8.3 hours after boot.
        long uptime = 30_000_000_000_000L;
        float[] oneRadianPerSecond = {1f, 0f, 0f};
        // Two events 20 ms apart at 1 rad/s make one step of 0.02 rad.
        for (long at : new long[]{uptime, uptime + 20_000_000L}) {
            hub.onSensorChanged(SensorEventBuilder.newBuilder(gyroscope, oneRadianPerSecond).setTimestamp(at).build());
        }
        // 0.02 rad × 180/π ≈ 1.1459, so the angle reaches the sink in degrees.
        assertEquals(1.1459f, Float.parseFloat(sink.get("angle")), 0.001f);

        hub.unregisterAll();
        hub.registerAll();
        // Sixty seconds later; had the pause been integrated at 1 rad/s, the angle would grow by
        // about 60 × 57.2958 ≈ 3438 degrees.
        long resumed = uptime + 60_000_000_000L;
        for (long at : new long[]{resumed, resumed + 20_000_000L}) {
            hub.onSensorChanged(SensorEventBuilder.newBuilder(gyroscope, oneRadianPerSecond).setTimestamp(at).build());
        }
        // Only the second 0.02 rad step is added: 1.1459 + 1.1459 = 2.2918, so the angle carries
        // across the pause without the gap.
        assertEquals(2.2918f, Float.parseFloat(sink.get("angle")), 0.001f);

        hub.release();
        assertFalse(shadowOf(manager).hasListener(hub, gyroscope));
    }
}
