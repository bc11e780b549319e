/* Replacement for the ConvenientBanner library (com.bigkoo.convenientbanner), written from the app's calls. */
package com.bigkoo.convenientbanner.holder;

/**
 * Gives ConvenientBanner a new Holder for each page it builds.
 */
public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}
