/*
 * Shared boxed constants; flagOff is only another name for FLAG_OFF.
 */
package app.core;

public final class AppConstants{
    public static  final Integer ONE =1 ;
    public static  final Boolean FLAG_OFF = false;
    public static final Boolean flagOff = FLAG_OFF;
}
