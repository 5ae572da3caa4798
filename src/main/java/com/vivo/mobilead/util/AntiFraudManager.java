/*
 * Builds the set of device-data items the VivoAntiFraud SDK is told not to collect, then starts
 * that SDK and keeps the server id it reports. setCustomController stores the host's
 * VCustomController and reloads eight allow/deny masks from AdSettings. init clears the exclusion
 * set and runs applyPermissionDefaults, which asks customControllerProxy for each permission and
 * passes each answer through filterPermission; it then hands the set to the SDK. The controller
 * and masks must be in place before init to shape the set, and the saveMaskPair methods change
 * masks without rebuilding it.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdSettings;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;

/**
 * Package : com.vivo.mobilead.util.
 */

public class AntiFraudManager {

    /**
     * Created lazily by getInstance and shared by all its callers.
     */
    private static AntiFraudManager instance;
    /**
     * Names of items excluded from collection; filled only through addNotCollectItems and emptied
     * at the start of each init, so a repeated init rebuilds it from the current masks and
     * controller answers. Being a Set, an item added twice keeps one entry.
     */
    private Set<String> notCollect = new HashSet<>();
    /**
     * Id from the SDK's server-id callback; null until onSuccess runs, and onError leaves the
     * previous value in place.
     */
    private String serverSmid;
    /**
     * Wall-clock milliseconds of the last successful server-id callback, 0 before one arrives.
     */
    private long smidTimestamp;
    /**
     * Host-supplied controller; may be null, in which case customControllerProxy answers with its
     * own defaults.
     */
    private VCustomController customController;

    /* Allow/deny bit masks for the four mode combinations; bit n-1 belongs to item id n. */
    private volatile int onlineAllowMaskA = 0xF3F;
    /**
     * Every deny mask starts at 0, so until masks are loaded or saved, filterPermission decides
     * purely from the permission flag it is given.
     */
    private volatile int onlineDenyMaskA  = 0x0000;
    private volatile int offlineAllowMaskB = 0xD17;
    private volatile int offlineDenyMaskB = 0x0000;
    private volatile int mobileAllowMaskC = 0xF3F;
    private volatile int mobileDenyMaskC  = 0x0000;
    private volatile int defaultAllowMaskD = 0xD1F;
    private volatile int defaultDenyMaskD  = 0x0000;

    /**
     * Wraps customController so each question always gets an answer: it delegates when a
     * controller is set, and if the controller is null or throws, it falls back to a fixed value,
     * the SDK access settings, or the superclass result.
     */
    private VCustomController customControllerProxy = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            }catch (Exception e) {
                //do nothing
            }
            // getImei and getLocation fall back to the VCustomController base implementation
            // rather than a constant.
            return super.getImei();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            }catch (Exception e) {
                //do nothing
            }
            // Fallback follows AdSdkManager's default-access flag, as isCanUseAndroidId does too.
            return AdSdkManager.getInstance().isDefaultAccessEnabled();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            }catch (Exception e) {
                //do nothing
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            }catch (Exception e) {
                //do nothing
            }
            // Without a controller MAC use is refused, so with the default deny masks item 1 ends
            // up excluded.
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            }catch (Exception e) {
                //do nothing
            }
            // Phone state, external writes, app list and personal recommendation default to
            // allowed when no controller answers.
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            }catch (Exception e) {
                //do nothing
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            }catch (Exception e) {
                //do nothing
            }
            return  AdSdkManager.getInstance().isDefaultAccessEnabled();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            }catch (Exception e) {
                //do nothing
            }
            return true;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            }catch (Exception e) {
                //do nothing
            }
            // Fallback refuses IP use only when the access mode is 1.
            return AdSdkManager.getInstance().getAccessMode() != 1;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            }catch (Exception e) {
                //do nothing
            }
            // IMSI defaults to refused, like MAC.
            return false;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            }catch (Exception e) {
                //do nothing
            }
            return true;
        }
    };

    /**
     * Double-checked creation under the class lock so concurrent first calls build a single
     * instance.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (AntiFraudManager.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }

    public String getServerSmid() {
        return serverSmid;
    }

    public long getSmidTimestamp() {
        return smidTimestamp;
    }

    /**
     * Initializes the anti-fraud SDK and registers for the server id.
     * @param application application
     */
    public void init(Application application) {
        // Emptied first so exclusions from an earlier init don't linger.
        notCollect.clear();
        // Runs before setNotCollect so the SDK receives the filled set; its answers come from
        // whatever controller and masks are set at this moment.
        applyPermissionDefaults();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecryptor.decrypt(new byte[]{}, 102));
        option.setAppId(StringDecryptor.decrypt(new byte[]{}, 134));
        option.setPublicKey(StringDecryptor.decrypt(new byte[]{}, 6));
        option.setUrl(StringDecryptor.decrypt(new byte[]{}, 188));
        option.setConfUrl(StringDecoder.decode(new byte[]{}, 14));
        option.setNotCollect(notCollect);
        // ret reports whether the SDK was created; it is only logged, and the callback is
        // registered whatever its value.
        boolean ret = VivoAntiFraud.create(application, option);
        String log = StringDecryptor.decrypt(new byte[]{}, 133) + ret;
        DebugLog.logVerbose(StringDecryptor.decrypt(new byte[]{}, 170), log);
        VivoAntiFraud.registerServerIdCallback(
                new VivoAntiFraud.IServerSmidCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Id and timestamp are written together on each success so callers can
                        // judge how fresh the id is.
                        serverSmid = s;
                        smidTimestamp = System.currentTimeMillis();
                    }

                    // Errors are ignored; the earlier id and timestamp stay as they were.
                    @Override
                    public void onError(int code) {
                    }
                });

    }

    /**
     * Sets the custom controller and loads the saved masks.
     * @param controller
     */
    public void setCustomController(VCustomController controller) {
        // Masks are read here, not in init, so this must be called before init for the loaded
        // masks to take part in filtering; each missing setting falls back to the same default as
        // its field initializer.
        this.customController = controller;
        onlineAllowMaskA = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 38), 0xF3F);
        onlineDenyMaskA =  AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 165), 0x0000);
        offlineAllowMaskB =  AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 240), 0xD17);
        offlineDenyMaskB = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 246), 0x0000);
        mobileAllowMaskC = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 32), 0xF3F);
        mobileDenyMaskC =  AdSettings.getInstance().getInt(StringDecryptor.decrypt(new byte[]{}, 153), 0x0000);
        defaultAllowMaskD =  AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 172), 0xD1F);
        defaultDenyMaskD = AdSettings.getInstance().getInt(StringDecoder.decode(new byte[]{}, 68), 0x0000);
    }

    /**
     * Adds the items of the given id to the not-collect set, depending on the masks and the permission.
     * @param id id
     * @param can can or not
     */
    public void filterPermission(int id, boolean can) {

        // Four mask pairs: default access enabled with mode 1 uses A, enabled with another mode
        // uses C, disabled with mode 1 uses B, disabled otherwise uses D. In each, a set deny bit
        // excludes the item unless its allow bit is also set, ignoring can; a clear deny bit
        // excludes it only when can is false. Example: id 10, can true, pair B with deny 0x200 and
        // allow 0xD17: bit 9 is set in deny and clear in allow, so item 10 is excluded.
        if (AdSdkManager.getInstance().isDefaultAccessEnabled()) {
            if (AdSdkManager.getInstance().getAccessMode() == 1) {
                if (isBitSet(onlineDenyMaskA, id)) {
                    //Deny Mask に登録されている場合は、 Allow Maskにもない場合のみ採取NGに加える
                    if (!isBitSet(onlineAllowMaskA, id)) {
                        addNotCollectItems(id);
                    }
                } else {
                    //Deny Mask に登録されていない場合、 Use IF で許可されていない場合は、採取NGに加える。
                    if (!can) {
                        addNotCollectItems(id);
                    }
                }
            } else {
                if (isBitSet(mobileDenyMaskC, id)) {
                    //Deny Mask に登録されている場合は、 Allow Maskにもない場合のみ採取NGに加える
                    if (!isBitSet(mobileAllowMaskC, id)) {
                        addNotCollectItems(id);
                    }
                } else {
                    //Deny Mask に登録されていない場合、 Use IF で許可されていない場合は、採取NGに加える。
                    if (!can) {
                        addNotCollectItems(id);
                    }
                }
            }
        } else {
            if (AdSdkManager.getInstance().getAccessMode() == 1) {
                if (isBitSet(offlineDenyMaskB, id)) {
                    //Deny Mask に登録されている場合は、 Allow Maskにもない場合のみ採取NGに加える
                    if (!isBitSet(offlineAllowMaskB, id)) {
                        addNotCollectItems(id);
                    }
                } else {
                    //Deny Mask に登録されていない場合、 Use IF で許可されていない場合は、採取NGに加える。
                    if (!can) {
                        addNotCollectItems(id);
                    }
                }
            } else {
                if (isBitSet(defaultDenyMaskD, id)) {
                    //Deny Mask に登録されている場合は、 Allow Maskにもない場合のみ採取NGに加える
                    if (!isBitSet(defaultAllowMaskD, id)) {
                        addNotCollectItems(id);
                    }
                } else {
                    //Deny Mask に登録されていない場合、 Use IF で許可されていない場合は、採取NGに加える。
                    if (!can) {
                        addNotCollectItems(id);
                    }
                }
            }
        }
    }

    /**
     * Ids 10 and 13 pass true, so they are excluded only through a deny bit lacking its allow bit;
     * with deny masks of 0 they are never excluded. Only ids handled in addNotCollectItems have
     * any effect.
     */
    private void applyPermissionDefaults() {
        filterPermission(1, customControllerProxy.isCanUseMac());
        filterPermission(2, customControllerProxy.isCanUseIp());
        filterPermission(10, true);
        filterPermission(9, customControllerProxy.isCanUseAndroidId());
        filterPermission(13, true);
        filterPermission(5, customControllerProxy.isCanUseLocation());
        filterPermission(6, customControllerProxy.isCanUseWriteExternal());
    }

    /**
     * Maps an id to item names: id 1 adds three, ids 2, 5, 6, 9, 10 and 13 add one each, and any
     * other id adds nothing.
     */
    private void addNotCollectItems(int id) {
        switch (id) {
            case 1:
                notCollect.add(StringDecoder.decode(new byte[]{}, 170));
                notCollect.add(StringDecryptor.decrypt(new byte[]{}, 137));
                notCollect.add(StringDecryptor.decrypt(new byte[]{}, 251));
                break;
            case 2:
                notCollect.add(StringDecoder.decode(new byte[]{}, 65));
                break;
            case 5:
                notCollect.add(StringDecryptor.decrypt(new byte[]{}, 220));
                break;
            case 6:
                notCollect.add(StringDecryptor.decrypt(new byte[]{}, 86));
                break;
            case 9:
                notCollect.add(StringDecoder.decode(new byte[]{}, 232));
                break;
            case 10:
                notCollect.add(StringDecoder.decode(new byte[]{}, 222));
                break;
            case 13:
                notCollect.add(StringDecoder.decode(new byte[]{}, 169));
                break;
        }
    }

    private boolean isBitSet(int mask, int bitIndex) {
        return bitAt(mask, bitIndex) != 0;
    }

    /**
     * Ids are 1-based, so id n reads bit n-1: id 5 with mask 0xF3F shifts by 4 and reads 1. Java
     * uses only the low five bits of an int shift count, so id 0 reads bit 31 and id 33 reads bit
     * 0.
     */
    private int bitAt(int mask, int index) {
        index--;
        return (mask >> index) & 1;
    }

    /**
     * Saves the allow and deny masks.
     * @param allow bitnum allow
     * @param deny bitnum deny
     */
    public void saveMaskPairA(int allow, int deny) {
        // New masks apply to the next filterPermission call, which in this class happens during
        // init; the current exclusion set is left unchanged.
        onlineAllowMaskA = allow;
        onlineDenyMaskA =  deny;
        // Also written through AdSettings, which setCustomController reads masks from.
        AdSettings.getInstance().putInt(StringDecryptor.decrypt(new byte[]{}, 194), allow);
        AdSettings.getInstance().putInt(StringDecryptor.decrypt(new byte[]{}, 53), deny);
    }

    /**
     * Saves the allow and deny masks.
     * @param allow bitnum allow
     * @param deny bitnum deny
     */
    public void saveMaskPairB(int allow, int deny) {
        // Like saveMaskPairA, this updates the volatile fields first, so other threads see the new
        // pair B before it is persisted.
        offlineAllowMaskB = allow;
        offlineDenyMaskB = deny;
        AdSettings.getInstance().putInt(StringDecryptor.decrypt(new byte[]{}, 250), allow);
        AdSettings.getInstance().putInt(StringDecryptor.decrypt(new byte[]{}, 60), deny);

    }

    /**
     * Saves the allow and deny masks.
     * @param allow bitnum allow
     * @param deny bitnum deny
     */
    public void saveMaskPairC(int allow, int deny) {
        // Pair C is used only when default access is enabled and the access mode is not 1.
        mobileAllowMaskC = allow;
        mobileDenyMaskC =  deny;
        AdSettings.getInstance().putInt(StringDecryptor.decrypt(new byte[]{}, 80), allow);
        AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 74), deny);

    }

    /**
     * Saves the allow and deny masks.
     * @param allow bitnum allow
     * @param deny bitnum deny
     */
    public void saveMaskPairD(int allow, int deny) {
        // Pair D is used only when default access is disabled and the access mode is not 1.
        defaultAllowMaskD = allow;
        defaultDenyMaskD = deny;
        AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 162), allow);
        AdSettings.getInstance().putInt(StringDecoder.decode(new byte[]{}, 41), deny);
    }


}
