/*
 * Collects results from several ad sources, then chooses once which ad ID wins and reports it
 * through SelectCallback. Each source answers through onCandidateReceived, which records a
 * diagnostic line and a code and lowers pendingCount. When the count reaches zero, it runs this
 * runnable. The run picks the first preferred ID that succeeded, else a weighted random pick among
 * successful candidates with the lowest priority value, else the first candidate received.
 * Separately it stores a weighted pick over all configured sources. The pending flag makes
 * collection and the run happen once only; after the run, later candidates are ignored.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.security.strings.StringDecoder;
import app.security.strings.StringDecryptor;
import com.vivo.ad.model.SlotAdSource;
import com.vivo.mobilead.listener.ResultListener;
import com.vivo.mobilead.model.AdSelectResult;
import com.vivo.mobilead.parser.SelectConstants;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * 加权广告选择器。
 *
 * <p>多个广告位并行拉取后，由该选择器根据候选结果选择最终展示的广告 ID：
 * <ul>
 *   <li>优先选择配置中 preferredAdIds（首选广告 ID）</li>
 *   <li>其次按优先级（priority 越小优先级越高）和权重（weight）进行加权随机</li>
 * </ul>
 *
 * <p>未完成的候选需由 {@link ResultListener} 回调收集，当所有候选到达后
 * 通过 {@link SafeRunnable} 的 run() 触发最终决策。
 */
public class WeightedAdSelector<T> extends SafeRunnable implements ResultListener {
    /** 候选广告结果列表（包含成功和失败的候选） */
    private List<SelectCandidate> candidates;
    /** 选择结果对象 */
    private AdSelectResult result;
    /** 选择结果回调，可为 null */
    private SelectCallback callback;
    /** 首选广告 ID 数组，来自 ID 为 AdConstants.PRIMARY_ID 的候选 */
    private int[] preferredAdIds;

    /**
     * Stays true until the first run. Both collection and selection check it, so clearing it
     * freezes the selector.
     */
    private volatile boolean pending = true;
    /**
     * Defaults used when no candidate reports a failure. Each failed candidate overwrites both, so
     * the last failure received wins.
     */
    private String errorMessage = StringDecryptor.decode(new byte[]{}, 167);
    private int errorCode = 40213;

    /** 广告 ID → 广告权重信息映射 */
    private HashMap<Integer, SlotAdSource> weightedAds;
    /** 候选广告 ID → 诊断信息字符串 */
    private HashMap<Integer, String> candidateInfo = new HashMap<>();
    /**
     * Starts at the number of entries in sourceMap and drops by one for each candidate received.
     * Selection runs when it reaches zero.
     */
    private AtomicInteger pendingCount;
    /** 广告 ID → 原始广告数据的映射（用于初始化待返回数量和诊断信息） */
    private HashMap<Integer, T> sourceMap;

    /**
     * sourceMap must not be null, because its size is read here. str and errorCode go into
     * result.source and result.extra. Each source gets a failure line up front, so sources that
     * never answer still show as failed in candidateDetail.
     */
    public WeightedAdSelector(HashMap<Integer, SlotAdSource> weightedAds,
                              HashMap<Integer, T> sourceMap,
                              String str, String errorCode) {
        this.candidates = new ArrayList<>(2);
        this.weightedAds = weightedAds;
        this.sourceMap = sourceMap;
        pendingCount = new AtomicInteger(this.sourceMap.size());

        this.result = createResult(str, errorCode);
        buildCandidateInfo(sourceMap);
    }

    /**
     * 按加权算法随机选择一个优先级最高的广告 ID。
     *
     * <p>选择策略：先找到优先级值最低（数字最小）的广告分组，
     * 在该分组内按权重比例进行加权随机；若只有一条，直接返回。</p>
     *
     * <p>结果写入 {@link AdSelectResult#weightedAdId} 字段。</p>
     */
    private void selectWeightedAd() {
        // The start value caps priority. If every configured priority is 10000000 or more, no
        // entry matches it and the pick stays -1, as it does for an empty map.
        int minPriority = 10000000;
        for (Map.Entry<Integer, SlotAdSource> entry : weightedAds.entrySet()) {
            // 找出优先级值最低（即最高优先级）
            int priority = entry.getValue().priority;
            if (minPriority > priority) {
                minPriority = priority;
            }
        }

        List<SlotAdSource> sameWeightedAds = new ArrayList<>();
        float totalWeight = 0.0f;
        for (Map.Entry<Integer, SlotAdSource> entry : weightedAds.entrySet()) {
            SlotAdSource adItem2 = entry.getValue();
            if (adItem2.priority == minPriority) {
                totalWeight += adItem2.weight;
                sameWeightedAds.add(adItem2);
            }
        }

        int adId = -1;
        int size = sameWeightedAds.size();
        // With several entries, each gets a range as wide as its weight times 100. For example,
        // with weights 0.3 and 0.7, nextInt(100) gives 0–99; values 0–30 pick the first (ends are
        // inclusive) and 31–99 pick the second. If the total weight is 0, the result stays -1.
        if (size == 1) {
            adId = sameWeightedAds.get(0).id;
        } else if (totalWeight > 0.0f) {
            int beginValue = 0;
            // Math.max keeps the bound of nextInt positive when total × 100 rounds down to 0, for
            // example a total weight of 0.005.
            int newValue = new Random().nextInt(Math.max(1, (int) (totalWeight * 100.0f)));
            for (SlotAdSource ad : sameWeightedAds) {
                int endValue = (int) (beginValue + ad.weight * 100.0f);
                if (newValue <= endValue) {
                    adId = ad.id;
                    break;
                }
                beginValue = endValue;
            }
        }
        // Based on all configured sources, whether or not they answered or succeeded. It is stored
        // apart from finalAdId.
        result.weightedAdId = adId;
    }


    /**
     * Replaces the counter outright, so it must be called before candidates arrive. Counts already
     * taken off the old counter are not carried over.
     */
    public void setPendingCount(int count) {
        pendingCount = new AtomicInteger(count);
    }

    /**
     * Runnable 的 run() 实现：候选收集完毕后触发最终广告选择。
     *
     * <p>调用链：
     * <ol>
     *   <li>调用 selectWeightedAd() 按权重选择</li>
     *   <li>调用 resolveSelectedId() 检查首选 ID</li>
     *   <li>拼装诊断信息字符串（candidateInfo）写入 result</li>
     *   <li>通过 callback 返回 result 和 selectedId</li>
     * </ol>
     */
    @Override
    public void safelyRun() {
        // Clearing pending first makes a second run, and any candidate arriving afterwards, do
        // nothing.
        if (pending) {
            pending = false;
            selectWeightedAd();
            int selectedId = resolveSelectedId();

            // 拼装所有候选的诊断信息
            StringBuilder conInfo = new StringBuilder();
            // Joins every source's line, including the pre-filled failure lines of sources that
            // never answered. Each line gets a separator in front, and replaceFirst then removes
            // the first match of a fixed pattern before storing.
            for (Map.Entry<Integer, String> integerStringEntry : candidateInfo.entrySet()) {
                conInfo.append(StringDecoder.decode(new byte[]{-63}, 237));
                conInfo.append(integerStringEntry.getValue());
            }
            final String con = conInfo.toString();
            this.result.candidateDetail = con.replaceFirst(StringDecryptor.decode(new byte[]{}, 230), "");
            // In every path, onResult comes before onError or onAdSelected. Nothing is sent when
            // no callback is set.
            if (selectedId != -1) {
                this.result.selectedAdId = String.valueOf(selectedId);
                if (callback != null) {
                    // Uses the first received candidate with the chosen ID. If that candidate
                    // failed, finalAdId is set to -1 and the last failure code and message are
                    // reported.
                    for (SelectCandidate candidate : candidates) {
                        if (candidate.getAdId() == selectedId) {
                            if (candidate.isSuccess()) {
                                this.result.adResult = candidate.getResult();
                                callback.onResult(result);
                                callback.onAdSelected(selectedId);
                            } else {
                                // 选中的候选未成功
                                this.result.finalAdId = -1;
                                callback.onResult(result);
                                callback.onError(errorCode, errorMessage);
                            }
                            break;
                        }
                    }
                }
            } else if (callback != null) {
                // Reached when no ID could be chosen. The error is the last failure received, or
                // the defaults.
                callback.onResult(result);
                callback.onError(errorCode, errorMessage);
            }
        }
    }

    private AdSelectResult createResult(String str, String errorCode) {
        AdSelectResult result = new AdSelectResult();
        result.source = str;
        result.extra = errorCode;
        return result;
    }

    /**
     * Field initializers run before the constructor body, so errorMessage here is still the
     * default. These lines are replaced as real candidates arrive.
     */
    private void buildCandidateInfo(HashMap<Integer, T> map) {
        if (map != null) {
            for (Map.Entry<Integer, T> entry : map.entrySet()) {
                this.candidateInfo.put(
                        entry.getKey(),
                        entry.getKey() + StringDecryptor.decode(new byte[]{}, 0)
                                + SelectConstants.ReportStrings.FAILURE_TEXT
                                + StringDecryptor.decode(new byte[]{}, 166) + errorMessage
                );
            }
        }
    }

    /**
     * Same range method as selectWeightedAd, but only over successful candidates that have an
     * entry in weightedAds. There is no check for a zero total. For example, two successful
     * candidates with weight 0 give nextInt(1) = 0, and the first one's range end of 0 matches, so
     * the first is picked. An ID received twice is added twice, which doubles its share.
     */
    private int selectWeightedId(List<SelectCandidate> candidates) {
        int selectedId = -1;
        if (candidates != null && candidates.size() > 0) {
            int minPriority = Integer.MAX_VALUE;
            List<SlotAdSource> sameWeightedAds = new ArrayList<>();
            for (SelectCandidate candidate : candidates) {
                SlotAdSource item = weightedAds.get(candidate.getAdId());
                if (candidate.isSuccess() && item != null) {
                    sameWeightedAds.add(item);
                    int priority = item.priority;
                    if (minPriority > priority) {
                        minPriority = priority;
                    }
                }
            }

            if (sameWeightedAds.size() > 0) {
                float totalWeight = 0;
                List<SlotAdSource> totalWeightedAds = new ArrayList<>();
                for (SlotAdSource ad : sameWeightedAds) {
                    if (ad.priority == minPriority) {
                        totalWeight += ad.weight;
                        totalWeightedAds.add(ad);
                    }
                }
                int size = totalWeightedAds.size();
                if (size == 1) {
                    selectedId = totalWeightedAds.get(0).id;
                } else {
                    int beginValue = 0;
                    int newValue = new Random().nextInt(Math.max(1, (int) (totalWeight * 100)));
                    for (SlotAdSource ad : totalWeightedAds) {
                        int endValue = (int) (beginValue + ad.weight * 100);
                        if (newValue <= endValue) {
                            selectedId = ad.id;
                            break;
                        }
                        beginValue = endValue;
                    }
                }
            }
        }
        return selectedId;
    }

    /**
     * 判断最终选中的广告 ID。
     *
     * <p>规则：
     * <ul>
     *   <li>若首选 ID（preferredAdIds）在候选列表中且成功，则优先返回首选 ID</li>
     *   <li>其他情况使用 selectWeightedId 进行加权选择（按 priority 和 weight），
     *   仍无结果时取第一个候选</li>
     * </ul>
     *
     * @return 最终选中的广告 ID；-1 表示无有效候选
     */
    private int resolveSelectedId() {
        // With no candidates, finalAdId is left as it is and returned unchanged.
        if (candidates.size() > 0) {
            int overrideId = -1;
            if (preferredAdIds != null && preferredAdIds.length > 0) {
                // 遍历首选 ID 列表，找到第一个在候选成功列表中的 ID
                for (int preferredAdId : preferredAdIds) {
                    for (SelectCandidate candidate : candidates) {
                        if (candidate.isSuccess() && candidate.getAdId().intValue() == preferredAdId) {
                            overrideId = candidate.getAdId();
                            break;
                        }
                    }
                    if (overrideId != -1) {
                        break;
                    }
                }
            }
            if (overrideId != -1) {
                this.result.finalAdId = overrideId;
            } else {
                // 无首选覆盖，走加权随机逻辑
                this.result.finalAdId = selectWeightedId(candidates);
                if (this.result.finalAdId == -1) {
                    // Falls back to the first candidate received, even if it failed. safelyRun
                    // then reports an error for it.
                    this.result.finalAdId = candidates.get(0).getAdId();
                }
            }
        }
        return result.finalAdId;
    }

    @Override
    public void onCandidateReceived(SelectCandidate candidate) {
        if (pending) {
            // Only the primary candidate supplies preferred IDs, tag, info and source. An empty
            // tag or source keeps the earlier value. The primary is still added as a normal
            // candidate below.
            if (candidate.getAdId().intValue() == SelectConstants.AdConstants.PRIMARY_ID.intValue()) {
                this.preferredAdIds = candidate.getPreferredAdIds();

                if (!TextUtils.isEmpty(candidate.getTag())) {
                    this.result.primaryTag = candidate.getTag();
                }
                this.result.primaryInfo = candidate.getInfo();
                if (!TextUtils.isEmpty(candidate.getSource())) {
                    this.result.source = candidate.getSource();
                }
            }
            String msg;
            // A failure also updates errorMessage and errorCode, which safelyRun reports when no
            // chosen candidate succeeded.
            if (candidate.isSuccess()) {
                msg = candidate.getAdId() + StringDecoder.decode(new byte[]{-60}, 254) + SelectConstants.ReportStrings.SUCCESS_TEXT + StringDecryptor.decode(new byte[]{}, 210);
            } else {
                this.errorMessage = candidate.getErrorMessage();
                this.errorCode = candidate.getCode();
                msg = candidate.getAdId() + StringDecryptor.decode(new byte[]{}, 235) + SelectConstants.ReportStrings.FAILURE_TEXT + StringDecoder.decode(new byte[]{49}, 11) + candidate.getErrorMessage();
            }
            // Codes pile up in arrival order. For example, codes 0 then 5 give "0", then "0", a
            // separator and "5".
            if (TextUtils.isEmpty(this.result.codes)) {
                this.result.codes = String.valueOf(candidate.getCode());
            } else {
                this.result.codes += StringDecoder.decode(new byte[]{37}, 31) + candidate.getCode();
            }
            // Replaces the pre-filled failure line for this ID.
            candidateInfo.put(candidate.getAdId(), msg);
            candidates.add(candidate);
            // The last expected candidate runs the selection right away on the thread that
            // delivered it. This runnable is first removed from the main-thread callbacks.
            if (pendingCount.decrementAndGet() == 0) {
                ThreadUtils.removeMainCallbacks(this);
                run();
            }
        }
    }

    /**
     * Must be set before the last candidate arrives. Otherwise selection still runs, but its
     * outcome is not reported.
     */
    public void setCallback(final SelectCallback callback) {
        this.callback = callback;
    }

    public interface SelectCallback {
        void onResult(AdSelectResult result);

        void onError(int code, String msg);

        void onAdSelected(Integer id);
    }
}
