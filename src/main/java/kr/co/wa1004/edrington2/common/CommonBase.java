/*
 * Empty base class; CommonLog extends it but inherits nothing from it.
 */
package kr.co.wa1004.edrington2.common;

public class CommonBase 
{
}
