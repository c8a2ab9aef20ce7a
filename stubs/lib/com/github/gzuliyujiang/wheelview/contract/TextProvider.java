// Stand-in for AndroidPicker's TextProvider (com.github.gzuliyujiang.wheelview.contract),
// which no registry serves: an item of a wheel picker that gives the text shown for it.
package com.github.gzuliyujiang.wheelview.contract;

public interface TextProvider {
    String provideText();
}
