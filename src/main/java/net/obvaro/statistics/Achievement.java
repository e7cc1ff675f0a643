/*
 * Ties a requirement test over per-category scores to a payload string. It latches the first
 * passing result, and a separate flag latches the one-time notification.
 */
package net.obvaro.statistics;

import java.util.Map;

public class Achievement {
    
    private static int IDS = Integer.MIN_VALUE;
    /**
     * Each instance takes the next value of the shared counter, starting at Integer.MIN_VALUE, so
     * hashCode differs per instance.
     */
    private int _id = IDS++;
    private Requirement mRequirements;
    private String mPayload;
    private boolean _fulfilled = false;
    private boolean _notified = false;
    
    public Achievement(Requirement requirement, String attained) {
        super();
        mRequirements = requirement;
        mPayload = attained;
    }
    
    public int hashCode() {
        return _id;
    }
    
    public String getPayload() {
        return mPayload;
    }
    
    public boolean fulfilled(Map<AchievementsManager.Category, Long> scores) {
        if (_fulfilled == true) return true;
        // Once the requirement passes, the flag stays true and later score changes are never
        // re-tested.
        return _fulfilled = mRequirements.fulfilled(scores);
    }
    
    // Returns true only on the first call.
    public boolean shouldNotify() {
        if (_notified == true) return false;
        _notified = true;
        return true;
    }
    
    public interface Requirement {
        public boolean fulfilled(Map<AchievementsManager.Category, Long> scores);
    }
}
