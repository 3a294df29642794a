// Stand-in for androidx.work.WorkerParameters: what a worker is told about the request it runs for.
package androidx.work

class WorkerParameters(val tags: Set<String>)
