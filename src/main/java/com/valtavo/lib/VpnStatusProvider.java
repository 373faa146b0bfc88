/*
 * Holds app-wide static RxJava subjects. statusSubject is a BehaviorSubject, so a new subscriber
 * at once receives the last value passed to emitStatus; the PublishSubjects deliver only later
 * events.
 */
package com.valtavo.lib;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class VpnStatusProvider {

    public static       PublishSubject             publishSubject   = PublishSubject.create();
    public static final BehaviorSubject<Boolean>   statusSubject    = BehaviorSubject.create();
    public static final PublishSubject             eventSubject     = PublishSubject.create();

    public static void emitStatus(boolean status) {
        statusSubject.onNext(status);
    }
}
