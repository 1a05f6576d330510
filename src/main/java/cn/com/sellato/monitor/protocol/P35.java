package cn.com.sellato.monitor.protocol;

/**
 * The P35 protocol that SNMPP35 speaks over SNMP; the layouts use none of its members.
 */
public class P35 {
}
