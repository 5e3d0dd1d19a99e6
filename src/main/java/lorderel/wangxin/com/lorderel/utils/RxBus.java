/*
 * Delivers events to subscribers chosen by the event's exact runtime class. Each register call
 * creates a new PublishSubject and files it under the class. post pushes the object to every
 * subject filed under o.getClass(), so an instance of a subclass does not reach listeners
 * registered for its superclass. The Observable that register returns must be passed back to
 * unregister with the same class to remove it.
 */
package lorderel.wangxin.com.lorderel.utils;

import io.reactivex.annotations.NonNull;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    //cache receive subject
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    //LazyHolder
    private static class LazyLoad {
        /**
         * The holder class is initialised on the first singleton() call, and JVM class
         * initialisation guarantees that only one bus is ever created.
         */
        static final RxBus BUS = new RxBus();
    }

    public static RxBus singleton() {
        return LazyLoad.BUS;
    }


    /**
     * Drops every subject without completing it. Existing subscribers stay subscribed but receive
     * no further events.
     */
    public void clear() {
        if (subjectMapper.isEmpty()) {
            return;
        }

        subjectMapper.clear();
    }

    public <T> void post(@NonNull Object o) {
        //get receives
        List<Subject> subjectList = subjectMapper.get(o.getClass());
        if (subjectList != null && !subjectList.isEmpty()) {
            for (Subject subject : subjectList) {
                subject.onNext(o);
            }
        }

    }

    public <T> Observable<T> register(@NonNull Class<T> tClass) {
        List<Subject> subjectList = subjectMapper.get(tClass);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(tClass, subjectList);
        }

        PublishSubject<T> subject;
        // A PublishSubject passes on only the events posted after someone subscribes, so anything
        // posted before that is lost.
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }

    /**
     * unregister.
     *
     * @param tClass tag class
     */
    public <T> void unregister(@NonNull Class<T> tClass, @NonNull Observable observable) {
        List<Subject> subjects = subjectMapper.get(tClass);
        if (null != subjects) {
            // The Observable returned by register is the subject itself, so removing it by
            // equality finds it. When the list becomes empty, the class key is removed, and a
            // later register starts a new list.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMapper.remove(tClass);
            }
        }
    }
}
