/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.velsano.nms.securitymgt.server.heartbeatmgt;

class HeartbeatIntervalPoll$1 {}
