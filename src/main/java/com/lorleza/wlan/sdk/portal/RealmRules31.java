/*
 * Every new instance is an empty raw ArrayList: the package-private constructor adds no realm or
 * patterns, so size() starts at zero.
 */
package com.lorleza.wlan.sdk.portal;

import java.util.ArrayList;

// Realm first, followed by the number patterns assigned to it (slot 31 of ProviderRuleList).
// The realm and number ranges of this slot are not in the tree; the list stays empty, which
// CdmaWlanPortal.resolveRealm skips, so such numbers get the default realm.

final class RealmRules31 extends ArrayList {

	RealmRules31() {
	}

}
