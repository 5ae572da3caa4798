/*
 * Compares the expected manifest configuration, read from a bundled asset, with what the installed
 * app actually declares and ships, and records one text entry per mismatch. doTask reads the asset
 * fully into memory, has ManifestParser turn it into a ManifestConfig, and has PackageParser
 * describe the installed package. It then runs a fixed sequence of check methods, each comparing
 * one aspect of both sides and appending to the shared problems list. reportProblems logs the
 * joined list and throws IllegalArgumentException when it is non-empty, so doTask returns normally
 * only when every check passed.
 */
package com.vivo.unionsdk.parser;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.PackageInfoHolder;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import app.security.strings.StringDecryptor;
import app.security.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置验证
 */
public class ConfigVerifier extends SafetyTask {
    /**
     * Application context, used for assets, resources and the package name; the constructor stores
     * getApplicationContext() rather than the caller's context.
     */
    private Context context;
    /**
     * Accumulates every mismatch found by the check methods; entries are only ever added, so
     * calling doTask twice on one instance reports the first run's problems again.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    public ConfigVerifier(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void doTask() {
        // Both sides of the comparison must load before any check runs; if either the asset or the
        // package description is missing, the run ends after reporting that single problem.
        ManifestConfig manifestConfig = null;
        PackageInfoHolder appInfo = null;
        InputStream is = null;

        try {
            try {
                is = context.getAssets().open(StringDecryptor.decrypt(new byte[]{}, 80));
            } catch (IOException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 232), e);
            }
            // An IOException on open is only logged above, so a null stream here is the sign that
            // the asset could not be opened.
            if (is == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 63));
                reportProblems();
                return;
            }
            byte[] manifestData = null;
            try {
                // The stream is drained into a byte array and parsed from a ByteArrayInputStream,
                // so the parser never reads the asset stream directly; the asset stream itself is
                // closed in the finally block.
                manifestData = readStream(is);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 155), e);
            }
            if (manifestData == null) {
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 229));
                return;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(manifestData);
            manifestConfig = ManifestParser.parse(context, bis);
            if (manifestConfig == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 181));
                reportProblems();
                return;
            }

            // Describes the installed package (activities, services, components, meta-data) for
            // comparison against manifestConfig.
            appInfo = PackageParser.parsePackage(context);
            if (appInfo == null) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 98));
                reportProblems();
                return;
            }

            // Each check only appends to problems and returns, so a failure in one check does not
            // stop the later ones; all results reach the single reportProblems call below.
            checkComponents(manifestConfig, appInfo);
            checkUnexpectedEntries(manifestConfig, appInfo);
            checkUnexpectedComponents(manifestConfig, appInfo);
            checkRequiredEntries(manifestConfig, appInfo);
            checkMetaData(manifestConfig, appInfo);
            checkOutwardConfig();
            checkResources(manifestConfig);
        } finally {
            // Runs on every path, including the early returns, so the asset stream is closed even
            // when reportProblems throws.
            FileUtils.closeQuietly(is);
        }

        reportProblems();
    }

    /**
     * Checks that the app declares every required activity with the expected
     * theme and intent filters, and none of the activities that must be removed.
     */
    private void checkComponents(ManifestConfig manifestConfig, PackageInfoHolder appInfo) {
        // Required activities must exist with the same theme and matching intent filters;
        // activities listed for removal must be absent. App activities are looked up by class
        // name.
        ArrayList<ActivityEntry> activityEntries = manifestConfig.getActivities();
        ArrayList<ActivityEntry> needRemovedEntries = manifestConfig.getRemovedActivities();
        Map<String, ActivityEntry> AppActivities = appInfo.getActivities();

        for (ActivityEntry activityEntry : activityEntries) {
            final String className = activityEntry.getName();
            ActivityEntry appActivity = AppActivities.get(className);

            // A missing activity is reported once and its theme and filters are not examined, so
            // it yields exactly one problem entry.
            if (appActivity == null) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 218) + className);
                continue;
            }

            // A theme mismatch also skips the intent-filter comparison, so each required activity
            // produces at most one problem.
            if (activityEntry.getTheme() != appActivity.getTheme()) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 180) + className);
                continue;
            }

            // Check intent filter.
            checkIntentFilters(activityEntry.getIntentFilters(), appActivity.getIntentFilters(), className);
        }

        // For removal entries only presence by class name matters; theme and filters are ignored.
        for (ActivityEntry necessaryRemoveActivity : needRemovedEntries) {
            final String className = necessaryRemoveActivity.getName();
            ActivityEntry appActivity = AppActivities.get(className);
            if (null != appActivity) {
                problems.add(StringDecoder.decode(new byte[]{}, 142)
                        + className);
            }
        }
    }

    /**
     * Builds two lists of unmatched filters, starting each from a full copy and removing the
     * filters that found a partner in filtersOverlap. Any filter left in either list adds a single
     * problem naming the activity, whatever the number of leftovers.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> intentFilters, ArrayList<IntentFilter> appIntentFilters, String className) {
        ArrayList<IntentFilter> missedIntentFilters = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> extraAppIntentFilters = new ArrayList<IntentFilter>();

        int size = intentFilters.size();
        int Size = appIntentFilters.size();

        // When the expected list is empty, every app filter stays in missedIntentFilters, so any
        // app filter at all produces a problem; two empty lists produce none.
        if (size == 0) {
            missedIntentFilters.addAll(appIntentFilters);
        } else if (Size == 0) {
            extraAppIntentFilters.addAll(intentFilters);
        } else {
            extraAppIntentFilters.addAll(intentFilters);
            missedIntentFilters.addAll(appIntentFilters);

            // Pairs each expected filter with the app filters through filtersOverlap; removal from
            // the copies uses IntentFilter equality, which for IntentFilter is object identity.
            for (int i = 0; i < size; i++) {
                IntentFilter requireFilter = intentFilters.get(i);
                boolean hasIntentFilter = false;

                for (int j = 0; j < Size; j++) {
                    IntentFilter appIntentFilter = appIntentFilters.get(j);

                    if (filtersOverlap(requireFilter, appIntentFilter)) {
                        hasIntentFilter = true;
                    }

                    if (hasIntentFilter) {
                        missedIntentFilters.remove(appIntentFilter);
                    }
                }

                if (hasIntentFilter) {
                    extraAppIntentFilters.remove(requireFilter);
                }
            }
        }

        if (missedIntentFilters.size() > 0 || extraAppIntentFilters.size() > 0) {
            problems.add(StringDecryptor.decrypt(new byte[]{}, 55) + className);
        }
    }

    /**
     * Two filters count as matching only if all five fields (actions, categories, data schemes,
     * data authority hosts, data paths) agree under compareFilterField; the first field that
     * differs ends the comparison.
     */
    private boolean filtersOverlap(IntentFilter intentFilter, IntentFilter intentFilter2) {
        if (!compareFilterField(intentFilter, intentFilter2, 0)) {
            return false;
        }

        if (!compareFilterField(intentFilter, intentFilter2, 1)) {
            return false;
        }

        if (!compareFilterField(intentFilter, intentFilter2, 2)) {
            return false;
        }

        if (!compareFilterField(intentFilter, intentFilter2, 3)) {
            return false;
        }

        if (!compareFilterField(intentFilter, intentFilter2, 4)) {
            return false;
        }

        return true;
    }

    /**
     * type selects the field: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data
     * paths. Any other value leaves both counts at zero, so the field is treated as equal.
     */
    private boolean compareFilterField(IntentFilter intentFilter, IntentFilter intentFilter2, int type) {
        int size = 0;
        int size2 = 0;
        if (type == 0) {
            size = intentFilter.countActions();
            size2 = intentFilter2.countActions();
        } else if (type ==1) {
            size = intentFilter.countCategories();
            size2 = intentFilter2.countCategories();
        } else if (type ==2) {
            size = intentFilter.countDataSchemes();
            size2 = intentFilter2.countDataSchemes();
        } else if (type ==3) {
            size = intentFilter.countDataAuthorities();
            size2 = intentFilter2.countDataAuthorities();
        } else if (type ==4) {
            size = intentFilter.countDataPaths();
            size2 = intentFilter2.countDataPaths();
        }

        // Differing counts fail at once; e.g. actions {MAIN} against {MAIN, VIEW} is false without
        // comparing strings.
        if (size != size2) {
            return false;
        }

        // With equal counts, each entry of the first filter must equal some entry of the second;
        // order does not matter, so {A, B} matches {B, A}.
        for (int i = 0; i < size; i++) {
            boolean match = false;
            for (int j = 0; j < size2; j++) {
                String key = null;
                String value = null;
                if (type == 0) {
                    key = intentFilter.getAction(i);
                    value = intentFilter2.getAction(j);
                } else if (type == 1) {
                    key = intentFilter.getCategory(i);
                    value = intentFilter2.getCategory(j);
                } else if (type ==2) {
                    key = intentFilter.getDataScheme(i);
                    value = intentFilter2.getDataScheme(j);
                } else if (type ==3) {
                    // Authorities are compared by host only, so the same host with different ports
                    // counts as equal; paths likewise compare only the path string, not its match
                    // type.
                    key = intentFilter.getDataAuthority(i).getHost();
                    value = intentFilter2.getDataAuthority(j).getHost();
                } else if (type ==4) {
                    key = intentFilter.getDataPath(i).getPath();
                    value = intentFilter2.getDataPath(j).getPath();
                }

                if (key.equals(value)) {
                    match = true;
                }
            }
            // One unmatched entry is enough to make the whole field, and therefore the filter
            // pair, not match.
            if (!match) {
                return false;
            }
        }

        return true;

    }

    /**
     * Each expected meta-data entry must be present as a non-empty string in the app's meta-data
     * Bundle; when an expected value is given, the actual value must also equal it.
     */
    private void checkMetaData(ManifestConfig manifestConfig, PackageInfoHolder appInfo) {
        ArrayList<ConfigEntry> metaDataEntries = manifestConfig.getMetaData();
        Bundle Mate = appInfo.getMetaData();

        // With no expected entries nothing is checked, even if the app has no meta-data at all.
        if (metaDataEntries.isEmpty()) {
            return;
        }

        // A null Bundle means the app declares no meta-data, so every expected entry is reported
        // as missing.
        if (Mate == null) {
            for (ConfigEntry configEntry : metaDataEntries) {
                ComponentEntry componentEntry = (ComponentEntry) configEntry;
                problems.add(StringDecryptor.decrypt(new byte[]{}, 221) + componentEntry.getName());
            }
        } else {
            for (ConfigEntry configEntry : metaDataEntries) {
                final String name = configEntry.getName();
                final String requireValue = configEntry.getValue();

                // Bundle.getString returns null for a key that is absent or holds a non-String
                // value, and both count as empty below.
                final String realValue = Mate.getString(name);

                // An empty expected value only requires presence: expected "" with actual "abc"
                // passes, expected "abc" with actual "abd" is reported.
                if (TextUtils.isEmpty(realValue)) {
                    problems.add(StringDecryptor.decrypt(new byte[]{}, 255) + name);
                } else if (!TextUtils.isEmpty(requireValue) && !requireValue.equals(realValue)) {
                    problems.add(StringDecoder.decode(new byte[]{}, 56) + name);
                }
            }
        }
    }

    /**
     * Every service listed in the configuration must appear among the app's services by name;
     * extra app services are not reported.
     */
    private void checkRequiredEntries(ManifestConfig manifestConfig, PackageInfoHolder appInfo) {
        Map<String, ComponentEntry> AppServices = appInfo.getServices();
        ArrayList<ComponentEntry> expectedServices = manifestConfig.getServices();

        for (ComponentEntry componentEntry : expectedServices) {
            final String name = componentEntry.getName();
            ComponentEntry appServiceEntry = AppServices.get(name);

            if (appServiceEntry == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 52) + name);
            }
        }
    }

    /**
     * Inverse of the service check: any component named in the forbidden list that the app
     * declares is reported.
     */
    private void checkUnexpectedEntries(ManifestConfig manifestConfig, PackageInfoHolder appInfo) {
        Map<String, ComponentEntry> AppServices = appInfo.getComponents();
        ArrayList<ComponentEntry> expectedServices = manifestConfig.getForbiddenComponents();

        for (ComponentEntry componentEntry : expectedServices) {
            final String name = componentEntry.getName();
            ComponentEntry componentEntry1 = AppServices.get(name);

            if (componentEntry1 != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 70) + name);
            }
        }
    }

    /**
     * Forbidden filter components are looked up by name in the app's filter components; finding
     * any of them is a problem.
     */
    private void checkUnexpectedComponents(ManifestConfig manifestConfig, PackageInfoHolder appInfo) {
        Map<String, ActivityEntry> AppActivities = appInfo.getFilterComponents();
        ArrayList<ActivityEntry> expectedActivities = manifestConfig.getForbiddenFilterComponents();

        for (ActivityEntry activityEntry : expectedActivities) {
            final String name = activityEntry.getName();
            ActivityEntry activityEntry1 = AppActivities.get(name);
            if (activityEntry1 != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 182) + name);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true; otherwise this check adds nothing.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(StringDecryptor.decrypt(new byte[]{}, 9));
            if (is == null) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 125));
                return;
            }
            // Lines are concatenated without separators, which is enough for JSON parsing since
            // JSON ignores line breaks between tokens.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            final String config = sb.toString();
            JSONObject jsonObject = new JSONObject(config);
            // The value is read as a string holding further JSON, parsed again two levels down;
            // the check passes only if the innermost value is non-empty and differs from the fixed
            // string it is compared with.
            String outerValue = JsonParser.getString(jsonObject, StringDecryptor.decrypt(new byte[]{}, 237));
            if (!TextUtils.isEmpty(outerValue)) {
                JSONObject json = new JSONObject(outerValue);
                final String middleValue = JsonParser.getString(json, StringDecryptor.decrypt(new byte[]{}, 231));
                if (!TextUtils.isEmpty(middleValue)) {
                    final String innerValue = JsonParser.getString(new JSONObject(middleValue), StringDecoder.decode(new byte[]{}, 150));
                    if (!TextUtils.isEmpty(innerValue) && !innerValue.equals(StringDecoder.decode(new byte[]{}, 155))) {
                        return;
                    }
                }
            }
            // Reached when any level is missing or empty, or the innermost value equals the
            // rejected string; all of these give the same problem.
            String errorMsg = StringDecryptor.decrypt(new byte[]{}, 43);
            problems.add(errorMsg);
        } catch (IOException e) {
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 16), e);
            // Only a failure to open the asset adds a problem; a read failure after opening is
            // just logged.
            if (is == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 162));
            }
        } catch (JSONException e) {
            // Malformed JSON at any level is logged without adding a problem, so this check then
            // passes.
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 120), e);
        } finally {
            // The stream is closed here rather than through FileUtils.closeQuietly, and a close
            // failure is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Copies the whole stream in 4096-byte chunks until read returns -1; it does not close the
     * stream, which stays the caller's job.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[4096];
        int len;
        while ((len = is.read(temp)) != -1) {
            bos.write(temp, 0, len);
        }
        return bos.toByteArray();
    }

    /**
     * Each of the three name lists is checked against its own resource type in the app's own
     * package; a resource that exists is reported.
     */
    private void checkResources(ManifestConfig config) {
        ArrayList<String> firstForbiddenResources = config.getFirstForbiddenResources();
        ArrayList<String> secondForbiddenResources = config.getSecondForbiddenResources();
        ArrayList<String> thirdForbiddenResources = config.getThirdForbiddenResources();

        for (String s : firstForbiddenResources) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(s, StringDecoder.decode(new byte[]{}, 214), context.getPackageName());
            // getIdentifier returns 0 when no such resource exists, so any positive id means the
            // forbidden resource is present.
            if (id > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 17) + s);
            }
        }

        for (String s : secondForbiddenResources) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(s, StringDecryptor.decrypt(new byte[]{}, 16), context.getPackageName());
            if (id > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 96) + s);
            }
        }

        for (String s : thirdForbiddenResources) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(s, StringDecryptor.decrypt(new byte[]{}, 219), context.getPackageName());
            if (id > 0) {
                problems.add(StringDecryptor.decrypt(new byte[]{}, 53) + s);
            }
        }
    }

    /**
     * Joins all problems into one message with a fixed separator after each entry, logs it at info
     * level, and throws IllegalArgumentException when at least one problem was recorded.
     */
    private void reportProblems() {
        StringBuilder msg = new StringBuilder();
        for (String problem : problems) {
            msg.append(problem + StringDecryptor.decrypt(new byte[]{}, 70));
        }

        // With no problems the message body is a fixed text instead of being empty; in that case
        // the method only logs.
        if (TextUtils.isEmpty(msg.toString())) {
            msg.append(StringDecryptor.decrypt(new byte[]{}, 96));
        }

        String problemMsg = StringDecoder.decode(new byte[]{}, 202) + msg.toString() + StringDecryptor.decrypt(new byte[]{}, 129);
        LOG.i(StringDecoder.decode(new byte[]{}, 23), problemMsg);

        // The exception is the only failure signal doTask gives its caller; it carries the same
        // joined list that was logged.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 188) + msg.toString() + StringDecoder.decode(new byte[]{}, 136));
        }
    }
}
