/*
 * Each constant names one feature under test, and its name is the subject string in the records.
 */
package com.daltedex.abtest;

/** The features under A/B test. */
public enum ABTestSubject {
    store_gemini;

    public String getSubjectName() {
        // The name as declared, e.g. "store_gemini".
        return name();
    }
}
