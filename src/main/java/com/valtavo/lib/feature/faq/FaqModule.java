/*
 * Dagger module for the FAQ screen that declares no provider methods.
 */
package com.valtavo.lib.feature.faq;

import dagger.Module;

@Module
public class FaqModule {
}
