/*
 * Keeps a logger's name and, after Java deserialization, swaps the restored object for the logger
 * that LoggerFactory returns for that name. The logging methods are redeclared abstract, so a
 * concrete subclass supplies every level check and message method. This base class adds no logging
 * behavior of its own.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * Base {@link Logger} class with a <i>name</i> member and a
 * {@link #readResolve()} method that looks the logger up again by its name
 * after de-serialization.
 */
abstract class NamedLoggerBase implements Logger, Serializable {
    /**
     * The serial version is fixed so that streams written by one build of this class still read in
     * another. Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * Nothing here assigns this field, so subclasses must set it. It is not transient, so it is
     * written with the object, and readResolve uses it as the lookup key.
     */
    protected String name;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Java serialization calls this after reading the object and hands the caller the returned
     * value instead. A deserialized logger therefore becomes whatever logger the factory holds for
     * the name at read time, not the copy that was written. It reads the name through getName(),
     * so a subclass that overrides getName changes the key used here.
     */
    protected Object readResolve() throws ObjectStreamException {
        return LoggerFactory.getLogger(getName());
    }

    /**
     * Declaring the level check abstract forces each subclass to decide whether trace output is
     * enabled, with no default here.
     */
    @Override
    public abstract boolean isTraceEnabled();

    @Override
    public abstract void trace(String msg);

    @Override
    public abstract void trace(String format, Object arg);

    @Override
    public abstract void trace(String format, Object arg1, Object arg2);

    /**
     * This varargs overload takes any number of format arguments, while the one- and two-argument
     * forms above avoid building an array.
     */
    public abstract void trace(String format, Object... arguments);

    @Override
    public abstract void trace(String msg, Throwable t);

    public abstract boolean isDebugEnabled();

    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void debug(String format, Object... arguments);

    public abstract void debug(String msg, Throwable t);

    public abstract boolean isInfoEnabled();

    public abstract void info(String msg);

    public abstract void info(String format, Object arg);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void info(String format, Object... arguments);

    public abstract void info(String msg, Throwable t);

    public abstract boolean isWarnEnabled();

    public abstract void warn(String msg);

    public abstract void warn(String format, Object arg);

    public abstract void warn(String format, Object arg1, Object arg2);

    public abstract void warn(String format, Object... arguments);

    public abstract void warn(String msg, Throwable t);

    public abstract boolean isErrorEnabled();

    @Override
    public abstract void error(String msg);

    public abstract void error(String format, Object arg);

    public abstract void error(String format, Object arg1, Object arg2);

    public abstract void error(String format, Object... arguments);

    @Override
    public abstract void error(String msg, Throwable t);

    /**
     * The Marker overloads below repeat the same five levels with a leading Marker argument. Each
     * is abstract, so a subclass must implement them alongside the plain forms.
     */
    public abstract boolean isTraceEnabled(Marker marker);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String format, Object arg);

    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String format, Object... argArray);

    public abstract void trace(Marker marker, String msg, Throwable t);

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String format, Object arg);

    public abstract void debug(Marker marker, String format, Object arg1,
                               Object arg2);

    public abstract void debug(Marker marker, String format, Object... argArray);

    public abstract void debug(Marker marker, String msg, Throwable t);

    public abstract boolean isInfoEnabled(Marker marker);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String format, Object arg);

    public abstract void info(Marker marker, String format, Object arg1,
                              Object arg2);

    public abstract void info(Marker marker, String format, Object... argArray);

    public abstract void info(Marker marker, String msg, Throwable t);

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String format, Object arg);

    public abstract void warn(Marker marker, String format, Object arg1,
                              Object arg2);

    public abstract void warn(Marker marker, String format, Object... argArray);

    public abstract void warn(Marker marker, String msg, Throwable t);

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String format, Object arg);

    public abstract void error(Marker marker, String format, Object arg1,
                               Object arg2);

    public abstract void error(Marker marker, String format, Object... argArray);

    /**
     * This is the last abstract method, so a concrete subclass is complete once it implements this
     * and the methods above, and inherits getName and readResolve.
     */
    public abstract void error(Marker marker, String msg, Throwable t);

}
