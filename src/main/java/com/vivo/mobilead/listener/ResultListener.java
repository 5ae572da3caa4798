/*
 * Receives one candidate's result when several ad sources are asked in parallel. It is called once
 * for each candidate that reports back.
 */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.SelectCandidate;

/**
 * Receives the result of one ad source that a slot asked in parallel (see WeightedAdSelector).
 */
public interface ResultListener {
    void onCandidateReceived(SelectCandidate candidate);
}
