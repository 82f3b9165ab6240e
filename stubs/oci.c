/* Stand-in for the native "oci" library of the device controller: it commands no device and serves
   the file named by OCI_DATA, "KIND NUMBER ATTRID VALUE" a line. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>
#define MAX 256

typedef struct { char kind[16]; int num, attr; wchar_t value[512]; } Record;
static Record recs[512];
static int nrecs;
// live ids: a connection holds its host record + 1, a session its connection
static struct {
    int last, conn[MAX], sess[MAX], enums[MAX], enumn[MAX], pos[MAX], enumids[MAX][32];
    wchar_t desc[MAX][64];
} st;

static void put(wchar_t *dst, const wchar_t *src, int bytes) {
    int max = bytes / sizeof(wchar_t) - 1;
    wcsncpy(dst, src, max);
    dst[max] = 0;
}

static int live(int *table, int id) { return id > 0 && id < MAX && table[id]; }

static int handOut(int *table, int *id, int value) {
    if (!value || st.last >= MAX - 1) return 1;
    *id = ++st.last;
    table[*id] = value;
    return 0;
}

// attr -1: any attribute
static Record *find(const char *kind, int num, int attr) {
    for (Record *r = recs; r < recs + nrecs; r++)
        if (!strcmp(r->kind, kind) && r->num == num && (attr < 0 || r->attr == attr)) return r;
    return NULL;
}

static int listed(const char *kind, const wchar_t *value) {
    for (Record *r = recs; r < recs + nrecs; r++)
        if (!strcmp(r->kind, kind) && !wcscmp(r->value, value)) return r - recs + 1;
    return 0;
}

static int distinct(const char *kind, int *out) {
    int n = 0;
    for (Record *r = recs; r < recs + nrecs; r++)
        if (find(kind, r->num, -1) == r) out[n++] = r->num;
    return n;
}

static int info(const char *kind, int s, int num, int n, int *ids, void **vals, int *res) {
    for (int i = 0; i < n; i++) {
        Record *r = live(st.sess, s) ? find(kind, num, ids[i]) : NULL;
        res[i] = !r;
        if (r && ids[i] > 20000) put(vals[i], r->value, ids[i] > 30000 ? 2048 : 256);
        else if (r) *(int *) vals[i] = wcstol(r->value, NULL, 10);
    }
    return !live(st.sess, s) || !find(kind, num, -1);
}

int OciInit(void) {
    char line[600];
    int off;
    FILE *f = getenv("OCI_DATA") ? fopen(getenv("OCI_DATA"), "r") : NULL;
    if (!f) return 1;
    for (nrecs = 0; nrecs < 512 && fgets(line, sizeof line, f);) {
        Record *r = &recs[nrecs];
        line[strcspn(line, "\r\n")] = 0;
        if (sscanf(line, "%15s %d %d %n", r->kind, &r->num, &r->attr, &off) == 3 && mbstowcs(r->value, line + off, 511) < 512) nrecs++;
    }
    fclose(f);
    return 0;
}

int OciExit(void) {
    nrecs = 0;
    memset(&st, 0, sizeof st);
    return 0;
}

int OciConnect(int *c, const wchar_t *host, const wchar_t *desc, void *reserved) {
    if (handOut(st.conn, c, listed("host", host))) return 1;
    put(st.desc[*c], desc, sizeof st.desc[0]);
    return 0;
}

int OciDisconnect(int c) { return live(st.conn, c) ? st.conn[c] = 0 : 1; }

int OciConnIdInfoStr(int c, int attr, wchar_t *buf) {
    if (!live(st.conn, c) || (attr != 20001 && attr != 20002)) return 1;
    put(buf, attr == 20001 ? recs[st.conn[c] - 1].value : st.desc[c], 256);
    return 0;
}

int OciLogin(int *s, int c, const wchar_t *user, const wchar_t *password) {
    wchar_t pair[512];
    swprintf(pair, 512, L"%ls %ls", user, password);
    return handOut(st.sess, s, live(st.conn, c) && listed("user", pair) ? c : 0);
}

int OciLogout(int s) { return live(st.sess, s) ? st.sess[s] = 0 : 1; }

int OciGetDeviceList(int s, int *n, int *ids) {
    int nums[512], k = distinct("device", nums), i;
    if (!live(st.sess, s)) return 1;
    for (i = 0; i < k && i < *n; i++) ids[i] = nums[i];
    *n = i;
    return 0;
}

#define COUNT(name, kind) int name(int s, int *n) { int nums[512]; *n = distinct(kind, nums); return !live(st.sess, s); }
COUNT(OciFeedCount, "feed")
COUNT(OciGetDeviceCount, "device")

#define INFO(name, kind) int name(int s, int num, int n, int *ids, void **vals, int *res) { return info(kind, s, num, n, ids, vals, res); }
INFO(OciGetFeedInfo, "feed")
INFO(OciGetLangInfo, "lang")
INFO(OciGetDeviceInfo, "device")
INFO(OciGetJobDefInfo, "jobdef")

// every job is listed, whatever the type
int OciJobEnumStart(int s, int *h, int type, int n, int *ids) {
    if (handOut(st.enums, h, live(st.sess, s) && n <= 32)) return 1;
    st.enumn[*h] = n;
    memcpy(st.enumids[*h], ids, n * sizeof(int));
    return 0;
}

int OciJobEnumNextElement(int s, int *h, void **vals, int *res) {
    int nums[512], k = distinct("job", nums), e = *h;
    // past the last job, number -1 finds no record
    return !live(st.enums, e) || info("job", s, st.pos[e] < k ? nums[st.pos[e]++] : -1, st.enumn[e], st.enumids[e], vals, res);
}

int OciJobEnumEnd(int s, int h) { return live(st.enums, h) ? st.enums[h] = 0 : 1; }
