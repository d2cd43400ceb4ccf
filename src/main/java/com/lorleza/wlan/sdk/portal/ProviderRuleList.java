/*
 * Supplies the rule lists that CdmaWlanPortal.resolveRealm scans, each added once in the
 * constructor so its position sets its match priority. As a raw ArrayList, its elements are cast
 * to ArrayList<String> when read, each expected to hold a realm followed by number patterns.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Realm rule lists in the order they are checked
final class ProviderRuleList extends ArrayList {
        /**
         * ProviderNumberRules sits between RealmRules22 and RealmRules24, so it is checked in that
         * slot and not first or last.
         */
        ProviderRuleList() {
            add(new RealmRules01());
            add(new RealmRules02());
            add(new RealmRules03());
            add(new RealmRules04());
            add(new RealmRules05());
            add(new RealmRules06());
            add(new RealmRules07());
            add(new RealmRules08());
            add(new RealmRules09());
            add(new RealmRules10());
            add(new RealmRules11());
            add(new RealmRules12());
            add(new RealmRules13());
            add(new RealmRules14());
            add(new RealmRules15());
            add(new RealmRules16());
            add(new RealmRules17());
            add(new RealmRules18());
            add(new RealmRules19());
            add(new RealmRules20());
            add(new RealmRules21());
            add(new RealmRules22());
            add(new ProviderNumberRules());
            add(new RealmRules24());
            add(new RealmRules25());
            add(new RealmRules26());
            add(new RealmRules27());
            add(new RealmRules28());
            add(new RealmRules29());
            add(new RealmRules30());
            add(new RealmRules31());
            add(new RealmRules32());
            add(new RealmRules33());

        }
    }
