package com.jalvodex.journey.eventbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.reflect.KClass

/**
 * App-wide bus of RxJava events: listeners receive the events of their type posted after they
 * subscribe.
 */
object RxBus {

    private val publisher = PublishSubject.create<Any>()

    fun post(event: Any) {
        publisher.onNext(event)
    }

    fun <T : Any> listen(eventType: KClass<T>): Observable<T> = publisher.ofType(eventType.java)
}
