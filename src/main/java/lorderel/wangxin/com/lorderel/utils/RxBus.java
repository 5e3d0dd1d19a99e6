package lorderel.wangxin.com.lorderel.utils;

import b.a.b.f;
import b.a.n.e;
import b.a.n.i;
import b.a.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    //cache receive subject
    private ConcurrentHashMap<Object, List<i>> subjectMapper = new ConcurrentHashMap<>();

    //LazyHolder
    private static class LazyLoad {
        static final RxBus BUS = new RxBus();
    }

    public static RxBus singleton() {
        return LazyLoad.BUS;
    }


    public void clear() {
        if (subjectMapper.isEmpty()) {
            return;
        }

        subjectMapper.clear();
    }

    public <T> void post(@f Object o) {
        //get receives
        List<i> subjectList = subjectMapper.get(o.getClass());
        if (subjectList != null && !subjectList.isEmpty()) {
            for (i subject : subjectList) {
                subject.onNext(o);
            }
        }

    }

    public <T> y<T> register(@f Class<T> tClass) {
        List<i> subjectList = subjectMapper.get(tClass);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(tClass, subjectList);
        }

        e<T> subject;
        subjectList.add(subject = e.a());
        return subject;
    }

    /**
     * unregister.
     *
     * @param tClass tag class
     */
    public <T> void unregister(@f Class<T> tClass, @f y observable) {
        List<i> subjects = subjectMapper.get(tClass);
        if (null != subjects) {
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMapper.remove(tClass);
            }
        }
    }
}
