// Stand-in for the platform's FahServiceResultStatusEnum: status of a hub service call.
package kd.bos.ext.fi.ai.v2.fah.service.enums;

public enum FahServiceResultStatusEnum {
    Success, PartSuccess, Failed, Running
}
