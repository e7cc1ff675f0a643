/*
 * Keeps running scores per category and tests registered achievements whenever those scores
 * change. The increment and set methods update mScoresPerCategory, record each touched category,
 * then call checkAchievements. That method tests each registered achievement linked to a touched
 * category at most once per pass, notifies observers of newly met ones, and moves them from
 * registered to attained. The three underscore collections are scratch state for one pass and are
 * cleared at its end.
 */
package net.obvaro.statistics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AchievementsManager {
    
    private LinkedHashSet<Category> _categoriesToCheck = new LinkedHashSet<Category>();
    private LinkedHashSet<Achievement> _achievementsChecked = new LinkedHashSet<Achievement>();
    private LinkedList<Achievement> _achievementsToRemove = new LinkedList<Achievement>();
    
    private Map<Category, Long> mScoresPerCategory = new LinkedHashMap<Category, Long>();
    private Map<Achievement, Set<? extends Category>> mRegisteredAchievements = new LinkedHashMap<Achievement, Set<? extends Category>>();
    private List<Achievement> mAttainedAchievements = new LinkedList<Achievement>();
    private List<AchievementObserver> mObservers = new LinkedList<AchievementObserver>();
    
    /**
     * Instances can only be created by subclasses or by classes in the same package.
     */
    protected AchievementsManager() {
    }
    
    public void registerAchievement(Achievement achievement, Set<? extends Category> categories) {
        if (achievement == null || categories == null) return;
        // Achievement overrides hashCode but not equals, so only the very same instance counts as
        // already registered.
        if (mRegisteredAchievements.containsKey(achievement)) return;
        mRegisteredAchievements.put(achievement, categories);
    }

    public void incrementStatistic(Set<? extends Category> categories, long score) {
        Iterator<? extends Category> itr = categories.iterator();
        while (itr.hasNext()) {
            Category category = itr.next();
            if (mScoresPerCategory.containsKey(category)){
                long previousScore = mScoresPerCategory.get(category);
                // Adds to the stored total: a stored 5 plus a score of 3 becomes 8.
                mScoresPerCategory.put(category, score + previousScore);
            } else {
                mScoresPerCategory.put(category, score);
            }
            _categoriesToCheck.add(category);
        }
        checkAchievements();
    }

    public void setStatistic(Set<? extends Category> categories, long score) {
        Iterator<? extends Category> itr = categories.iterator();
        while (itr.hasNext()) {
            Category category = itr.next();
            // Overwrites instead of adding, so a lower value can replace a higher one;
            // achievements already fulfilled stay fulfilled.
            mScoresPerCategory.put(category, score);
            _categoriesToCheck.add(category);
        }
        checkAchievements();
    }

    public void addObserver(AchievementObserver observer) {
        mObservers.add(observer);
    }
    
    public void removeObserver(AchievementObserver observer) {
        mObservers.remove(observer);
    }
    
    private void checkAchievements(){
        for (Category category : _categoriesToCheck) {
            for (Achievement achievement : mRegisteredAchievements.keySet()) {
                Set<? extends Category> categories = mRegisteredAchievements.get(achievement);
                // add returns false for an achievement already tested under an earlier category in
                // this pass, so one linked to several touched categories is evaluated once.
                if (categories.contains(category) == false
                        || _achievementsChecked.add(achievement) == false) continue;
                if (achievement.fulfilled(mScoresPerCategory)
                        && achievement.shouldNotify()) {
                    // Removal waits until the loops finish, because removing from
                    // mRegisteredAchievements while iterating its keySet would break that
                    // iterator.
                    _achievementsToRemove.add(achievement);
                    notifyObservers(achievement);
                }
            }
        }
        
        for (Achievement achievement : _achievementsToRemove) {
            mAttainedAchievements.add(achievement);
            mRegisteredAchievements.remove(achievement);
        }
        // Clearing all scratch sets lets the next statistic update start a fresh pass.
        _achievementsToRemove.clear();
        _categoriesToCheck.clear();
        _achievementsChecked.clear();
    }
    
    private void notifyObservers(Achievement achievement) {
        for (AchievementObserver observer : mObservers) {
            observer.onAchievementAttained(achievement);
        }
    }
    
    public interface Category {
        /**
         * Categories serve as keys in hash-based maps and sets, so implementations need a
         * consistent hashCode.
         */
        public int hashCode();
    }
    
    public interface AchievementObserver {
        public void onAchievementAttained(Achievement attained);
    }
}
