package com.zenbetro.ui;

/**
 * Asks its providers in order for a creator of a type; the first one found is used.
 */
public class CreatorManager implements CreatorProvider {
    private CreatorProvider[] providers;

    public CreatorManager(CreatorProvider[] providers) {
        if (providers == null) {
            throw new IllegalArgumentException("Providers array is null.");
        }
        this.providers = providers;
    }

    public Creator getCreator(String type) {
        for (int i = 0; i < providers.length; i++) {
            Creator creator = providers[i].getCreator(type);
            if (creator != null) {
                return creator;
            }
        }
        return null;
    }
}
