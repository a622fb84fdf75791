/*
 * Lists three kinds of lock user: RFID, PIN and Bluetooth.
 */
package it.evverel.modules.argosdk.commons.lockservice.enums;

public enum ArgoUserEnum {

    RFID_USER,
    PIN_USER,
    BT_USER

}
