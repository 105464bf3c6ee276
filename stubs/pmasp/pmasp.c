/*
 * Stand-in for the native serial library "pmasp" that com.dalvivik.pma.ctrlport.PmaSerialCtrlPort
 * loads: its four natives over a POSIX serial device. Port number N is the device named by the
 * environment variable PMASP_PORT<N> (for example PMASP_PORT1=/tmp/pma-host1), /dev/ttyS<N> when
 * that is not set. The PmaSerialSettings codes become termios settings.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libpmasp.so pmasp.c
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <termios.h>
#include <unistd.h>

#define PORTS 64

static int fds[PORTS];  /* descriptor + 1 of each open port, 0 when closed */

static const speed_t bauds[] = { B600, B1200, B2400, B4800, B9600, B19200, B38400, B57600, B115200 };

static int port_fd(jint port) {
  return port >= 0 && port < PORTS ? fds[port] - 1 : -1;
}

/* 0 when open, 1 when the device cannot be opened, 2 when it does not take the settings */
JNIEXPORT jint JNICALL Java_com_dalvivik_pma_ctrlport_PmaSerialCtrlPort_OpenSerial(JNIEnv *env,
    jclass cls, jint port, jint baud, jint byteSize, jint parity, jint stopBits, jboolean handshake) {
  char var[32], dflt[32];
  const char *dev;
  struct termios t;
  int fd;

  if (port < 0 || port >= PORTS)
    return 1;
  if (baud < 0 || baud > 8 || byteSize < 0 || byteSize > 1 || parity < 0 || parity > 2
      || stopBits < 0 || stopBits > 1)
    return 2;
  snprintf(var, sizeof var, "PMASP_PORT%d", (int) port);
  snprintf(dflt, sizeof dflt, "/dev/ttyS%d", (int) port);
  dev = getenv(var) ? getenv(var) : dflt;
  /* O_NONBLOCK so the open does not wait for a carrier */
  fd = open(dev, O_RDWR | O_NOCTTY | O_NONBLOCK);
  if (fd < 0)
    return 1;
  if (tcgetattr(fd, &t) != 0) {
    close(fd);
    return 2;
  }
  cfmakeraw(&t);
  cfsetispeed(&t, bauds[baud]);
  cfsetospeed(&t, bauds[baud]);
  t.c_cflag &= ~(CSIZE | PARENB | PARODD | CSTOPB | CRTSCTS);
  t.c_cflag |= CLOCAL | CREAD | (byteSize ? CS8 : CS7);
  if (parity)
    t.c_cflag |= PARENB | (parity == 1 ? PARODD : 0);
  if (stopBits)
    t.c_cflag |= CSTOPB;
  if (handshake)
    t.c_cflag |= CRTSCTS;
  /* a read returns at once with what is there */
  t.c_cc[VMIN] = 0;
  t.c_cc[VTIME] = 0;
  if (tcsetattr(fd, TCSANOW, &t) != 0) {
    close(fd);
    return 2;
  }
  fcntl(fd, F_SETFL, 0);  /* writes wait until the bytes are taken */
  if (fds[port])
    close(fds[port] - 1);
  fds[port] = fd + 1;
  return 0;
}

JNIEXPORT jboolean JNICALL Java_com_dalvivik_pma_ctrlport_PmaSerialCtrlPort_CloseSerial(JNIEnv *env,
    jclass cls, jint port) {
  int fd = port_fd(port);
  if (fd < 0)
    return JNI_FALSE;
  fds[port] = 0;
  return close(fd) == 0 ? JNI_TRUE : JNI_FALSE;
}

/* the number of bytes read, 0 when none are there, negative on error, on a hang-up (the far end
   of a pty closed) or when the port is closed */
JNIEXPORT jint JNICALL Java_com_dalvivik_pma_ctrlport_PmaSerialCtrlPort_Read(JNIEnv *env,
    jclass cls, jint port, jbyteArray buffer) {
  int fd = port_fd(port);
  jsize len = (*env)->GetArrayLength(env, buffer);
  struct pollfd p = { fd, POLLIN, 0 };
  jbyte *b;
  ssize_t n;

  if (fd < 0 || poll(&p, 1, 0) < 0)
    return -1;
  if (!p.revents)
    return 0;
  b = malloc(len > 0 ? len : 1);
  n = read(fd, b, len);
  if (n < 0 && (errno == EAGAIN || errno == EINTR))
    n = 0;
  else if (n == 0 && p.revents & (POLLHUP | POLLERR | POLLNVAL))
    n = -1;
  if (n > 0)
    (*env)->SetByteArrayRegion(env, buffer, 0, (jsize) n, b);
  free(b);
  return (jint) n;
}

/* writes every byte; an error throws java.io.IOException */
JNIEXPORT void JNICALL Java_com_dalvivik_pma_ctrlport_PmaSerialCtrlPort_Write(JNIEnv *env,
    jclass cls, jint port, jbyteArray data) {
  int fd = port_fd(port);
  jsize len = (*env)->GetArrayLength(env, data);
  jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
  jsize done = 0;
  ssize_t n = 0;

  while (fd >= 0 && done < len && ((n = write(fd, b + done, len - done)) > 0 || errno == EINTR))
    done += n > 0 ? n : 0;
  (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
  if (done < len)
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"),
        fd < 0 ? "serial port not open" : "serial write failed");
}
