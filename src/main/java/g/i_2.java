/*
 * Callback that fetches the owner's A0() result, calls j(), queries the owner's j.b with
 * "androidx:appcompat", then calls m().
 */
package g;

public final class i_2 implements d.b_2 {
    public final j_2 a;

    @Override
    public final void a() {
        l_2 delegate = a.A0();
        delegate.j();
        a.j.b.a("androidx:appcompat");
        delegate.m();
    }

    public i_2(j_2 owner) {
        this.a = owner;
    }
}
