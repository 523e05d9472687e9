/*
 * An empty type with no fields or methods, so its instances carry no data.
 */
package com.quamevik.sellhousemanager.bean;

public class NewOrderItems {
}
