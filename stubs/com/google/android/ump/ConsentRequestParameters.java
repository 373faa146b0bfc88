/* Stand-in for the User Messaging Platform (UMP) SDK: the parameters of a consent info update. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
