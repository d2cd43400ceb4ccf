// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner is not served by Maven Central): makes one Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
