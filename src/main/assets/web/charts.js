// Stand-in for the Chart.js 1.x line chart that the statistics pages call (not shipped): draws each dataset's points as a line on the canvas.
function Chart(ctx) {
    this.ctx = ctx;
}
Chart.prototype.Line = function (data, options) {
    var ctx = this.ctx, w = ctx.canvas.width, h = ctx.canvas.height, pad = 20;
    var sets = data.datasets || [], n = (data.labels || []).length, max = 0;
    sets.forEach(function (s) {
        (s.data || []).forEach(function (v) { if (+v > max) max = +v; });
        n = Math.max(n, (s.data || []).length);
    });
    if (max <= 0) max = 1;
    function x(i) { return pad + (n > 1 ? i * (w - 2 * pad) / (n - 1) : 0); }
    function y(v) { return h - pad - (+v) * (h - 2 * pad) / max; }
    sets.forEach(function (s) {
        var started = false;
        ctx.beginPath();
        (s.data || []).forEach(function (v, i) {
            if (v === null || v === '') return;
            if (started) { ctx.lineTo(x(i), y(v)); } else { ctx.moveTo(x(i), y(v)); started = true; }
        });
        ctx.strokeStyle = s.strokeColor || '#000';
        ctx.stroke();
    });
    return this;
};
