package com.videogo.pre.model.device;

/**
 * What a device model can do, as the server describes it.
 */
public class CapacityInfo {
    CategoryInfo categoryInfo;

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    /**
     * The device's trade name now and the one it was sold under before.
     */
    public static class CategoryInfo {
        String category;
        String usedCategory;

        public String getCategory() {
            return category;
        }

        public String getUsedCategory() {
            return usedCategory;
        }
    }
}
